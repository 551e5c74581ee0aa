/*
 * Generic click callback that passes the clicked item's data and an int state for that item.
 */
package com.valrevio.kdtk.main.inter;

/**
 * 列表项点击回调：点中的数据与项的状态
 */
public interface OnItemStateClickListener<T> {

    void onItemStateClickListener(T data, int itemState);
}
