// Stand-in for SimpleItemDecoration (com.dgreenhalgh.android.simpleitemdecoration.linear.EndOffsetItemDecoration),
// not served by Maven Central: leaves the given number of pixels after the last item of a linear list.
package com.dgreenhalgh.android.simpleitemdecoration.linear;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EndOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int offsetPx;

    public EndOffsetItemDecoration(int offsetPx) {
        this.offsetPx = offsetPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0 || parent.getChildAdapterPosition(view) != itemCount - 1) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.right = offsetPx;
        } else {
            outRect.bottom = offsetPx;
        }
    }
}
