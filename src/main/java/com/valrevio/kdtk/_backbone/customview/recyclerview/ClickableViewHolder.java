/*
 * A ViewHolder base that subclasses use to make the whole row, or chosen child views, report
 * clicks. Each click is reported as the clicked view plus the holder's adapter position.
 */
package com.valrevio.kdtk._backbone.customview.recyclerview;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可点击的 ViewHolder：调用 setOnItemViewClickListener() 后点击整行、setOnViewClickListener(view) 后点击该 View 时，
 * 以当前位置回调监听器（监听器可为 null）。
 */
public abstract class ClickableViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is fixed for the holder's life; when it is null, clicks are ignored.
     */
    @Nullable
    private final OnRecyclerItemClickListener clickListener;

    public ClickableViewHolder(View itemView, @Nullable OnRecyclerItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    protected void setOnItemViewClickListener() {
        setOnViewClickListener(itemView);
    }

    /**
     * 点击行内这个 View 时，以当前位置回调监听器
     */
    protected void setOnViewClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects later insertions and
                // removals. A click while the holder has no position (NO_POSITION) is ignored.
                int position = getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.onClick(v, position);
                }
            }
        });
    }
}
