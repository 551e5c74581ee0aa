/*
 * Opens a gap above the first row of each group and paints that gap in one colour; a group is a
 * run of adjacent rows with the same id from DecorationCallback. getItemOffsets reserves the
 * space, and onDraw fills it beneath the item views across the width inside the padding.
 */
package com.valrevio.kdtk.main.widget.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按组隔开列表：每组（getGroupId 相同的相邻行）的第一行上方留 marginGap 的空隙，并用 color 填充
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int marginGap;
    private final Paint paint;
    private final DecorationCallback callback;

    public MarginItemDecoration(int marginGap, int color, DecorationCallback decorationCallback) {
        this.marginGap = marginGap;
        this.callback = decorationCallback;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(pos)) {
            // Example: group ids 1, 1, 2 give a gap only above position 2.
            outRect.top = marginGap;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing to paint when no gap is reserved.
        if (marginGap <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFirstInGroup(parent.getChildAdapterPosition(child))) {
                // getTop does not include the decoration offset, so the rectangle fills exactly
                // the reserved gap above the child.
                int bottom = child.getTop();
                c.drawRect(left, bottom - marginGap, right, bottom, paint);
            }
        }
    }

    private boolean isFirstInGroup(int pos) {
        // Position 0 starts the first group and gets no gap; NO_POSITION (-1) is excluded here as
        // well.
        if (pos <= 0) {
            return false;
        }
        return callback.getGroupId(pos - 1) != callback.getGroupId(pos);
    }

    /**
     * 行所属的组；也会以 pos - 1 调用
     */
    public interface DecorationCallback {
        long getGroupId(int position);
    }
}
