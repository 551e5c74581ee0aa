/*
 * Adds bottom spacing under each RecyclerView item, with a separate amount under the last one.
 */
package com.valrevio.kdtk.main.widget.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项下方留白：每项下方 space，最后一项下方 lastBottom（px）
 */
public class BottomItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int lastBottom;

    public BottomItemDecoration(int space, int lastBottom) {
        this.space = space;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Compares against the layout's item count. Example: with 5 items, position 4 gets
        // lastBottom and positions 0 to 3 get space.
        outRect.bottom = position == state.getItemCount() - 1 ? lastBottom : space;
    }
}
