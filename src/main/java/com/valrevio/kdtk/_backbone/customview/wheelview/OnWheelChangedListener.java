package com.valrevio.kdtk._backbone.customview.wheelview;

/**
 * 滚轮当前项变化的监听
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    当前项变化了的滚轮
     * @param oldValue 原来的当前项下标
     * @param newValue 新的当前项下标
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
