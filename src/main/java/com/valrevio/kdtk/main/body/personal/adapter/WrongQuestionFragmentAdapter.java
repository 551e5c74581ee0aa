/*
 * Shows wrong-question groups in a load-more recycler view: each row gives the group name, its
 * mistake count and its channel path, and the path row is hidden when there is no path. The
 * adapter reads straight from the list the caller hands in. Row clicks go to a listener that each
 * holder captures when it is created.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.WrongQuestionContent;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionFragmentAdapter extends LoadMoreRecyclerAdapter<WrongQuestionFragmentAdapter.ViewHolder> {
    private List<WrongQuestionContent> wrongQuestionContentArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, and does not notify the adapter; a null list
     * makes getPlainItemCount throw.
     */
    public void setWrongQuestionContentArrayList(List<WrongQuestionContent> wrongQuestionContentArrayList) {
        this.wrongQuestionContentArrayList = wrongQuestionContentArrayList;
    }

    private OnRecyclerItemClickListener listener;

    /**
     * Holders receive the listener when they are created, so setting it after rows exist leaves
     * those rows with the listener they already had.
     */
    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPlainItemCount() {
        // Count of data rows, read straight from the current list.
        return wrongQuestionContentArrayList.size();
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_new, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(wrongQuestionContentArrayList.get(position));
    }

    static final class ViewHolder extends ClickableViewHolder {
        TextView tv_title;
        TextView tv_num;
        TextView tv_path;
        RelativeLayout rl_title;
        RelativeLayout rl_path;
        /**
         * Looks up the row's views once and registers the item click with the given listener;
         * tv_path is bound to the tv_second_title view.
         */
        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_path = (TextView) itemView.findViewById(R.id.tv_second_title);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            rl_path = (RelativeLayout) itemView.findViewById(R.id.rl_path);
            setOnItemViewClickListener();

        }
        void bind(WrongQuestionContent wrongQuestionContent) {
            // Names longer than 14 chars are cut to their first 14 plus "...". A 20-char name
            // shows 14 chars plus "...", and a 14-char name shows in full.
            if (wrongQuestionContent.getName().length() > 14) {
                tv_title.setText(wrongQuestionContent.getName().substring(0, 14) + "...");
            } else {
                tv_title.setText(wrongQuestionContent.getName());
            }
            // Shows the count in brackets: a count of 3 becomes "[ 3 题 ]".
            tv_num.setText("[ " + wrongQuestionContent.getMistakeCount() + " 题 ]");
            tv_path.setText(wrongQuestionContent.getChannelPathName());
            // An empty path, as judged by StringUtils.isEmpty, hides the path row and any other
            // path shows it again, because a recycled holder may have hidden it earlier.
            if (StringUtils.isEmpty(wrongQuestionContent.getChannelPathName())) {
                rl_path.setVisibility(View.GONE);
            } else {
                rl_path.setVisibility(View.VISIBLE);
            }
        }
    }

}
