/*
 * Lets a RecyclerView reorder rows by long-press drag in any direction, with swiping turned off.
 * onMove accepts a move only between rows of the same view type under a BaseQuickAdapter. It turns
 * adapter positions into data indices by subtracting the header count, swaps the two data entries
 * and announces the move.
 */
package com.valrevio.kdtk.main.widget.dragview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 长按拖动排序：只在同一种行（如已选科目）之间移动，交换适配器数据并通知移动；不支持滑动删除
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so rows can be dragged but never swiped away.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 不同类型的行（分组头、未选项）之间不能互换
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter quickAdapter = (BaseQuickAdapter) adapter;
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Header rows are not in getData. Example: with one header, dragging from position 3 to 4
        // swaps data entries 2 and 3.
        int fromIndex = from - quickAdapter.getHeaderLayoutCount();
        int toIndex = to - quickAdapter.getHeaderLayoutCount();
        List data = quickAdapter.getData();
        // Header, footer and NO_POSITION rows give indices outside the data list and are refused.
        if (fromIndex < 0 || toIndex < 0 || fromIndex >= data.size() || toIndex >= data.size()) {
            return false;
        }
        // A swap matches the one-step moves ItemTouchHelper reports as the row passes each
        // neighbour.
        Collections.swap(data, fromIndex, toIndex);
        // Uses adapter positions, not data indices, because the RecyclerView counts header rows.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
