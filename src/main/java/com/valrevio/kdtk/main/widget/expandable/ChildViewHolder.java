/*
 * Row holder for a child in ExpandableRecyclerAdapter, which sets mAdapter when it creates the
 * holder. Both getters map the holder's flat adapter position back to parent and child indices
 * through the adapter's locate.
 */
package com.valrevio.kdtk.main.widget.expandable;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可展开列表中子项的行
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by ExpandableRecyclerAdapter.onCreateViewHolder; while it is null both getters return
     * NO_POSITION.
     */
    ExpandableRecyclerAdapter mAdapter;

    public ChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 所属父项在父项列表中的下标
     */
    public int getParentAdapterPosition() {
        int flat = getAdapterPosition();
        return mAdapter == null || flat == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : mAdapter.locate(flat)[0];
    }

    /**
     * 在父项的子项列表中的下标
     */
    public int getChildAdapterPosition() {
        int flat = getAdapterPosition();
        return mAdapter == null || flat == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : mAdapter.locate(flat)[1];
    }
}
