package com.valrevio.kdtk.main.inter;

/**
 * 切换到某个 tab 时回调
 */
public interface OnTabClickListener {

    void onTabClick(int position);
}
