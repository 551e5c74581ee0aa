package com.valrevio.kdtk.main.body.question.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.StudySubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页横向的科目条：优先显示简称，选中的科目用主题色，点一项回调位置
 */
public class GridIndexAdapter extends RecyclerView.Adapter<GridIndexAdapter.ViewHolder> {
    private List<StudySubject> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public void setStudySubjects(List<StudySubject> items) {
        this.items = items;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_index, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudySubject item = items.get(position);
        String abbrName = item.getAbbrName();
        holder.tvName.setText(abbrName == null || abbrName.isEmpty() ? item.getName() : abbrName);
        holder.tvName.setTextColor(holder.tvName.getResources().getColor(
                item.isChecked() ? R.color.colorPrimary : R.color.appMainTextBlackThree));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        final TextView tvName;

        ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            setOnItemViewClickListener();
        }
    }
}
