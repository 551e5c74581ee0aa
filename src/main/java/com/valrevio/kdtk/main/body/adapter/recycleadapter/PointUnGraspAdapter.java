/*
 * Shows each string in stringLists as one row from it_point_ungrasp. The list starts empty, so the
 * adapter reports no rows until setStringLists supplies one and the caller notifies the adapter.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单科能力分析里还没掌握的考点，一行一个名称
 */
public class PointUnGraspAdapter extends RecyclerView.Adapter<PointUnGraspAdapter.ViewHolder> {

    private final Context context;
    private List<String> stringLists = new ArrayList<>();

    public PointUnGraspAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and does not notify, so call notifyDataSetChanged or a similar
     * method afterwards. The list must be non-null, because getItemCount calls size() on it.
     */
    public void setStringLists(List<String> stringLists) {
        this.stringLists = stringLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter's own context is used for inflation; with attachToRoot false the parent only
        // supplies layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.it_point_ungrasp, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(stringLists.get(position));
    }

    @Override
    public int getItemCount() {
        return stringLists.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.it_point_ungrasp_tv_name);
        }
    }
}
