/*
 * Shows mock new questions in a plain RecyclerView; rows are created with the adapter's click
 * listener and bound from the list by position.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.MockNewQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 新题列表：每行题目名称、说明与题量，点行回调位置
 */
public class NewQuestionAdapter extends RecyclerView.Adapter<NewQuestionAdapter.ViewHolder> {
    /**
     * Empty by default, so getItemCount is 0 before data is set.
     */
    private List<MockNewQuestion> mockNewQuestionLists = new ArrayList<>();
    private OnRecyclerItemClickListener itemClickListener;

    /**
     * Stores the given list without copying it or notifying; call a notify method afterwards.
     */
    public void setMockNewQuestionLists(List<MockNewQuestion> mockNewQuestionLists) {
        this.mockNewQuestionLists = mockNewQuestionLists;
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the listener that is set when the holder is created. Call
        // setItemClickListener before rows are first laid out, because a later call does not reach
        // existing holders.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_question, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the list at this position, so the list must not shrink without a notify call.
        MockNewQuestion question = mockNewQuestionLists.get(position);
        holder.tvName.setText(question.getName());
        holder.tvDesc.setText(question.getDesc());
        // A count of 25 shows as "25题".
        holder.tvNum.setText(question.getNum() + "题");
    }

    @Override
    public int getItemCount() {
        return mockNewQuestionLists.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        final TextView tvName;
        final TextView tvDesc;
        final TextView tvNum;

        ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            setOnItemViewClickListener();
        }
    }
}
