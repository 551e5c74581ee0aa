/*
 * Shows a list of ChoiceAnswer items as numbered grid cells, each styled by its answer type. The
 * click listener is handed to each ViewHolder only when the holder is created. It must therefore
 * be set before the RecyclerView builds its cells, or existing cells keep the old listener. The
 * list must also be set before the adapter is attached, because getItemCount reads its size
 * directly. Setting a new list does not notify the view, so callers trigger the refresh
 * themselves.
 */
package com.valrevio.kdtk.main.body.question.exam;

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

public class AnswerChoiceAdapter extends RecyclerView.Adapter<AnswerChoiceAdapter.ViewHolder> {

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    private List<ChoiceAnswer> choiceAnswerLists;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public void setChoiceAnswerLists(List<ChoiceAnswer> choiceAnswerLists) {
        this.choiceAnswerLists = choiceAnswerLists;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_exam_answer, parent, false);
        // Passes the listener current at creation time, since holders are reused across positions.
        return new ViewHolder(view, onRecyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, choiceAnswerLists.get(position));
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

        void bind(int position, ChoiceAnswer choiceAnswer) {
            // Cells are numbered from 1, so position 0 shows "1".
            tv_choice.setText(String.valueOf(position + 1));
            // Type "1" gets white text on the deep-blue shape. Types "2" and "3" share the neutral
            // text colour and empty shape. Any other value changes nothing, so a recycled cell
            // keeps the styling from its previous item.
            switch (choiceAnswer.getType()) {
                case "1":
                    tv_choice.setTextColor(itemView.getResources().getColor(R.color.white));
                    tv_choice.setBackgroundResource(R.drawable.shape_grid_exam_answer_right_deep_blue);
                    break;
                case "2":
                    tv_choice.setTextColor(itemView.getResources().getColor(R.color.appMainTextBlackThree));
                    tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_none);
                    break;
                case "3":
                    tv_choice.setTextColor(itemView.getResources().getColor(R.color.appMainTextBlackThree));
                    tv_choice.setBackgroundResource(R.drawable.shape_gird_exam_answer_none);
                    break;
                default:
                    break;
            }
        }
    }
}
