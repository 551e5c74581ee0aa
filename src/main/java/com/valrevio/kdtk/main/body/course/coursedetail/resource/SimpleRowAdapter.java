/*
 * A generic two-line RecyclerView adapter fed with String arrays: element 0 is the title and
 * element 1 the optional description. Callers build the rows and pass them to setRows, which swaps
 * the list and redraws everything. Taps are reported as adapter positions to an optional listener,
 * so the caller can look up its own data.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.resource;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情里的简单列表：每行一个名称和一行说明（说明为空时不显示）
 */
public class SimpleRowAdapter extends RecyclerView.Adapter<SimpleRowAdapter.ViewHolder> {

    public interface OnRowClickListener {
        void onRowClick(int position);
    }

    private final OnRowClickListener listener;
    private List<String[]> rows = new ArrayList<>();

    public SimpleRowAdapter(OnRowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the list by reference and calls notifyDataSetChanged, so every visible row is bound
     * again.
     */
    public void setRows(List<String[]> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.it_course_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] row = rows.get(position);
        holder.tvName.setText(row[0]);
        holder.tvDesc.setText(row[1]);
        // Both null and an empty string hide the description. For example, {"Book", ""} shows only
        // Book.
        holder.tvDesc.setVisibility(row[1] == null || row[1].isEmpty() ? View.GONE : View.VISIBLE);
        // The position is read at tap time rather than captured at bind time, so a row that moved
        // after binding reports its current index. With no listener the click handler is cleared,
        // so a recycled view keeps no stale handler.
        holder.itemView.setOnClickListener(listener == null ? null : v -> listener.onRowClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDesc;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
