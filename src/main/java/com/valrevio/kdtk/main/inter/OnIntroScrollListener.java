/*
 * Callback that reports the intro page's scroll distance and the version bar's on-screen vertical
 * position.
 */
package com.valrevio.kdtk.main.inter;

/**
 * 课程介绍页滚动：scrollY 为已滚动的距离，y 为版本栏在屏幕上的纵坐标
 */
public interface OnIntroScrollListener {

    void OnIntroScroll(int scrollY, int y);
}
