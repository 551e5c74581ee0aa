package com.valrevio.kdtk.main.widget.bottomsheet.base;

/**
 * 底部弹层里点了“完成”
 */
public interface OnCompletionListener {
    void onCompletion();
}
