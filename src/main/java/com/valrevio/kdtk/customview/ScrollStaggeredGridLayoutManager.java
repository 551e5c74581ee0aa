/*
 * Vertical staggered grid whose vertical scrolling can be switched off, so the list can sit inside
 * another scrolling view.
 */
package com.valrevio.kdtk.customview;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 竖向瀑布流布局，可关闭竖向滚动，用于嵌在滚动页面里的列表。
 */
public class ScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollStaggeredGridLayoutManager(Context context, int spanCount) {
        super(spanCount, VERTICAL);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling happens only when both this flag and the base manager allow it.
        return isScrollEnabled && super.canScrollVertically();
    }
}
