/*
 * A LinearLayoutManager whose vertical scrolling can be turned off at runtime.
 */
package com.valrevio.kdtk.main.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭竖向滚动的 LinearLayoutManager，用于嵌在滚动页面里的列表。
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal manager never scrolls vertically, even when
        // scrolling is enabled.
        return isScrollEnabled && super.canScrollVertically();
    }
}
