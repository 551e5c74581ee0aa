/*
 * Shows the practice question banks in a RecyclerView, one row per item, with the bank's name and
 * how many members are practising it. The list and the click listener are held by the adapter and
 * supplied through setters. Each new row holder gets the listener at creation and wires it to the
 * row through ClickableViewHolder.
 */
package com.valrevio.kdtk.main.body.question.practice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.QuestionBankPractise;

import java.util.ArrayList;
import java.util.List;

public class CoursePracticeAdapter extends RecyclerView.Adapter<CoursePracticeAdapter.ViewHolder>{
    private List<QuestionBankPractise>questionBankPractises=new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    /**
     * Swaps in the list by reference. The RecyclerView shows the new rows only after the adapter
     * is told the data changed. The list must not be null, because getItemCount calls size on it.
     */
    public void setQuestionBankPractises(List<QuestionBankPractise> questionBankPractises) {
        this.questionBankPractises = questionBankPractises;
    }

    /**
     * Set this before rows are created. onCreateViewHolder hands the listener held at that moment
     * to each new holder, so holders built earlier keep the old one.
     */
    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_course_practice_new, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bind(questionBankPractises.get(position));
    }

    @Override
    public int getItemCount() {
        return questionBankPractises.size();
    }


    static final class ViewHolder extends ClickableViewHolder{
        private TextView tvTitle;
        private TextView tvNum;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tvTitle= (TextView) itemView.findViewById(R.id.tv_title);
            tvNum= (TextView) itemView.findViewById(R.id.tv_learn_num);
            // Runs after super has stored the click listener, so the whole row view forwards taps
            // to it.
            setOnItemViewClickListener();
        }
        void bind (QuestionBankPractise questionBankPractise){
            tvTitle.setText(questionBankPractise.getName());
            // For example, a member count of 12 gives "共 12 人在练".
            tvNum.setText("共 "+questionBankPractise.getMemberCount()+" 人在练");

        }
    }
}
