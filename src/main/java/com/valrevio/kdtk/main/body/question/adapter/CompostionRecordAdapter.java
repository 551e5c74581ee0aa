/*
 * Read-only list of composition records: each row shows name, date and time used, with no click
 * handling. setCompstionRecordLists replaces the data and redraws every row.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CompstionRecord;

import java.util.List;

/**
 * 作文记录列表：名称、日期、用时
 */
public class CompostionRecordAdapter extends RecyclerView.Adapter<CompostionRecordAdapter.RecordHolder> {
    private List<CompstionRecord> compstionRecordLists;

    public void setCompstionRecordLists(List<CompstionRecord> compstionRecordLists) {
        // The list is kept by reference, so changes made to it later appear only after another
        // notify.
        this.compstionRecordLists = compstionRecordLists;
        notifyDataSetChanged();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.it_compostion_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        CompstionRecord record = compstionRecordLists.get(position);
        holder.tvName.setText(record.getName());
        // Values are shown as the record returns them; no formatting is done here.
        holder.tvDate.setText(record.getDate());
        holder.tvTime.setText(record.getCostTime());
    }

    @Override
    public int getItemCount() {
        // With no list set yet the count is zero rows, so onBindViewHolder is never reached with a
        // null list.
        return compstionRecordLists == null ? 0 : compstionRecordLists.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDate;
        final TextView tvTime;

        /**
         * Views are looked up once per holder and reused when the row is recycled.
         */
        RecordHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.it_compostion_record_tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.it_compostion_record_tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.it_compostion_record_tv_time);
        }
    }
}
