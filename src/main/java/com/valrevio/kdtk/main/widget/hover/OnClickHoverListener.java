/*
 * Receives clicks on a BlurLayout cover. BlurLayout calls exactly one method per click, chosen by
 * the layout's unlock type, and passes the cover's Integer tag as the position, or -1 when there
 * is none.
 */
package com.valrevio.kdtk.main.widget.hover;

/**
 * 点了列表项上的锁定遮罩：按解锁方式（下单、分享、付费）分别回调
 */
public interface OnClickHoverListener {

    void OnClickHover(int parentPosition);

    void OnClickShareHover(BlurLayout.ItemViewDelegate itemViewDelegate, int parentPosition);

    void OnClickPayHover(BlurLayout.ItemViewDelegate itemViewDelegate, int parentPosition);

    void OnClickOrderHover(BlurLayout.ItemViewDelegate itemViewDelegate, int parentPosition);
}
