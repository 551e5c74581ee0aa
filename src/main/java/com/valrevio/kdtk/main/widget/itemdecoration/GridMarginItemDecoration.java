/*
 * Gives items of a GridLayoutManager-driven RecyclerView their horizontal offsets, asking a
 * callback for each position's span size and group id. Items narrower than a full row get
 * leftMarginGap on both sides, and full-row items get none. Group starts are found by comparing a
 * position's group id with the previous position's id, and the latest start is stored in a field.
 * The position within a group therefore depends on the order in which items are offset.
 */
package com.valrevio.kdtk.main.widget.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class GridMarginItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "MarginItemDecoration";

    private Paint paint;
    private int marginGap;
    private int leftMarginGap;
    private int eachDividerWidth;

    DecorationCallback callback;

    /**
     * Start of the latest detected group. It stays -1 until a start is seen, so position 0 then
     * gives a group position of 1.
     */
    private int firstPositionInGroup = -1;

    public GridMarginItemDecoration(int marginGap, int leftMarginGap, int eachDividerWidth, int color, DecorationCallback decorationCallback) {
        this.marginGap = marginGap;
        this.leftMarginGap = leftMarginGap;
        this.eachDividerWidth = eachDividerWidth;
        callback = decorationCallback;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int pos = parent.getChildAdapterPosition(view);
        Log.i(TAG, "getItemOffsets：" + pos);
        if (pos < 0) {
            return;
        }
        long itemSpanSize = callback.getItemSpanSize(pos);
        //descriptor:当前itemViews的显示大小
        int recycleSpanCount = gridLayoutManager.getSpanCount();//descriptor:当前recyclerView的一行显示最大数
        int recycleViewWidth = parent.getWidth();//descriptor:当前recyclerView的总宽度
        if (itemSpanSize < recycleSpanCount) {//descriptor:非整行显示的项
            // Integer division: 4 spans with an item span of 2 give 2 items per row, and 3 spans
            // with a span of 2 give 1.
            long lineCount = recycleSpanCount / itemSpanSize;//descriptor:每行可以显示的列数，这里也就是分区的每个组内个数
            // Called for its side effect: when pos starts a group, firstPositionInGroup moves to
            // pos before the next line reads it.
            boolean isFirst = isFirstInGroup(pos);//是否是每个组的起始
            int groupPosition = pos - firstPositionInGroup;
            // All three branches set the same gaps, so the row slot found here does not change the
            // result.
            if (groupPosition % lineCount == 0) {//第一项
                outRect.left = leftMarginGap;
                outRect.right = leftMarginGap;
            } else if ((groupPosition + 1) % lineCount == 0) {//最后一项
                outRect.left = leftMarginGap;
                outRect.right = leftMarginGap;
            } else {
                //descriptor：中间的许多项
                outRect.left = leftMarginGap;
                outRect.right = leftMarginGap;
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }

    /**
     * 判断是否当前item在组内的第一位
     */
    private boolean isFirstInGroup(int pos) {
        if (pos == 0) {
            return false;
        } else {
            long prevGroupId = callback.getGroupId(pos - 1);
            long groupId = callback.getGroupId(pos);
            // 19 号分组不作为新组的起始
            if (prevGroupId != groupId && groupId != 19L) {
                firstPositionInGroup = pos;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 判断是否当前item在组内的最后一位
     */
    private boolean isLastInGroup(int pos) {
        if (pos == 0) {
            return true;
        } else {
            long nextGroupId = callback.getGroupId(pos + 1);
            long groupId = callback.getGroupId(pos);
            if (nextGroupId != groupId) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * getGroupId is compared across adjacent positions. getItemSpanSize should match the span the
     * layout manager uses and be positive, because it divides the span count.
     */
    public interface DecorationCallback {
        long getGroupId(int position);
        int getItemSpanSize(int position);
    }
}
