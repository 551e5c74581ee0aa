package com.valrevio.kdtk.main.body.question.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.StudyTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页的二级筛选（科目的栏目）：选中的栏目用主题色，点一项回调位置
 */
public class SecondSubjectFilterAdpter extends RecyclerView.Adapter<SecondSubjectFilterAdpter.ViewHolder> {
    private List<StudyTab> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public void setSubjectFilterLists(List<StudyTab> items) {
        this.items = items;
    }

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second_subject_filter, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudyTab item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.tvName.setTextColor(holder.tvName.getResources().getColor(
                item.isSelected() ? R.color.colorPrimary : R.color.appMainTextBlackThree));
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
