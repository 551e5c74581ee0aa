/*
 * Shows the name of each Keyword as one row inflated from item_search_history. Rows are read
 * straight from the list given to the constructor. The adapter keeps that list itself, not a copy,
 * so a caller that adds, removes or reorders keywords must call a notify method afterwards for the
 * rows to change. A click on a row reaches the listener through ClickableViewHolder.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Keyword;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 搜索历史列表：显示调用方传入的关键字列表本身（调用方改完列表后 notify）
 */
public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder> {

    private final List<Keyword> items;

    private OnRecyclerItemClickListener listener;

    public HistorySearchAdapter(List<Keyword> items) {
        this.items = items;
    }

    /**
     * onCreateViewHolder passes whatever listener is set at that moment to each new holder, so set
     * this before the list first lays out its rows.
     */
    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout's own size parameters
        // without adding the view to the list twice.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_history, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvKeyword.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        private final TextView tvKeyword;

        ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tvKeyword = (TextView) itemView.findViewById(R.id.tv_keyword);
            // Without this call the row would not pass its clicks to the listener given to the
            // constructor.
            setOnItemViewClickListener();
        }
    }
}
