package com.valrevio.kdtk.main.widget.bottomsheet.base;

/**
 * 底部弹层列表行被绑定/点击时回调其位置
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
