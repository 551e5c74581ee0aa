/*
 * Callback that carries the position of the list row that was tapped.
 */
package com.valrevio.kdtk.main.body.question.inter;

/**
 * 列表中某一行被点中时回调它的位置
 */
public interface OnClickPostionListener {
    void onClickPostionListener(int postion);
}
