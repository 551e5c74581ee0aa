package com.valrevio.kdtk.main.body.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.QuestionSubjectNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 新题页顶部的科目筛选条：选中的科目用主题色，点一项回调位置
 */
public class NewQuestionTopAdapter extends RecyclerView.Adapter<NewQuestionTopAdapter.ViewHolder> {
    private List<QuestionSubjectNew> subjectFilterLists = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public void setSubjectFilterLists(List<QuestionSubjectNew> subjectFilterLists) {
        this.subjectFilterLists = subjectFilterLists;
    }

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_question_subject, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuestionSubjectNew subject = subjectFilterLists.get(position);
        holder.tvName.setText(subject.getName());
        holder.tvName.setTextColor(holder.tvName.getResources().getColor(
                subject.isSelected() ? R.color.colorPrimary : R.color.appMainTextBlackThree));
    }

    @Override
    public int getItemCount() {
        return subjectFilterLists.size();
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
