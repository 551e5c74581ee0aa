/*
 * Shows a grid of answer-sheet cells, one per ChoiceAnswer, each labeled with its name and given a
 * background by its type code. The caller supplies the list and the click listener through the
 * setters. RecyclerView reads them only when it asks for counts, creates holders or binds them, so
 * both should be set before the adapter is attached.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.ChoiceAnswer;

import java.util.List;

public class ExamAnswerChoiceAdapter extends RecyclerView.Adapter<ExamAnswerChoiceAdapter.ViewHolder> {

    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private List<ChoiceAnswer> choiceAnswerLists;

    /**
     * Read only in onCreateViewHolder, so holders that already exist keep whatever listener was
     * current when they were created.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * Stored by reference, so a later change to the list shows only after a notify call.
     * getItemCount calls size() on it, so it must be non-null before the first layout.
     */
    public void setChoiceAnswerLists(List<ChoiceAnswer> choiceAnswerLists) {
        this.choiceAnswerLists = choiceAnswerLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_exam_answer, parent, false), onRecyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(choiceAnswerLists.get(position));
    }

    @Override
    public int getItemCount() {
        return choiceAnswerLists.size();
    }

    static final class ViewHolder extends ClickableViewHolder {

        private TextView tv_choice;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tv_choice = (TextView) itemView.findViewById(R.id.tv_answer);
            setOnItemViewClickListener();
        }

        void bind(ChoiceAnswer choiceAnswer) {
            tv_choice.setText(choiceAnswer.getName());
            //这个地方的选项将会根据type图标的颜色
            switch (choiceAnswer.getType()) {
                case "1"://说明对了
                    tv_choice.setBackgroundResource(R.drawable.shape_grid_exam_answer_right);
                    break;
                case "2"://说明选了，但是没有答对
                    tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_error);
                    break;
                case "3":// 没有选择，则为灰色
                    tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_none);
                    break;
                case "4"://这个表示为未完成状态
                    tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_error);
                    break;
                default:
                    break;
            }

        }
    }
}
