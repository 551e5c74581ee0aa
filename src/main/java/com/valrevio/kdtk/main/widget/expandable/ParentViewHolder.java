/*
 * Row holder for a parent in ExpandableRecyclerAdapter, which registers the holder as its own
 * click listener. A click flips the holder's expanded flag and tells the subclass through
 * onExpansionToggled, passing the old state. It then asks the adapter to insert or remove the
 * child rows. The adapter resets the flag on every bind.
 */
package com.valrevio.kdtk.main.widget.expandable;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可展开列表中父项的行：点击时展开或收起
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ExpandableRecyclerAdapter mAdapter;
    /**
     * Mirrors the adapter's state for this row; set on bind and on click.
     */
    private boolean mExpanded;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * 设置展开状态（不带动画，绑定时用）
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * 用户点击造成的展开或收起
     *
     * @param expanded 变化前的状态
     */
    public void onExpansionToggled(boolean expanded) {
    }

    /**
     * 整行可点击展开
     */
    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Decides from the flag set at the last bind or click.
        if (mExpanded) {
            collapseView();
        } else {
            expandView();
        }
    }

    public int getParentAdapterPosition() {
        int flat = getAdapterPosition();
        return mAdapter == null || flat == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : mAdapter.locate(flat)[0];
    }

    protected void expandView() {
        setExpanded(true);
        // Passes the state before the change, so false here means the row is now expanded.
        onExpansionToggled(false);
        if (mAdapter != null) {
            // getAdapterPosition is the flat row index; the adapter ignores negative positions and
            // child rows.
            mAdapter.parentExpandedFromViewHolder(getAdapterPosition());
        }
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(true);
        if (mAdapter != null) {
            mAdapter.parentCollapsedFromViewHolder(getAdapterPosition());
        }
    }
}
