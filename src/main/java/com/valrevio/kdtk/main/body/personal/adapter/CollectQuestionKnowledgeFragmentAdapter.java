/*
 * Shows collected knowledge points as a list of names in a load-more RecyclerView, with one
 * collect_item row per entry; a tap on a row goes to the listener given through setListener.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;

import java.util.ArrayList;
import java.util.List;

public class CollectQuestionKnowledgeFragmentAdapter extends LoadMoreRecyclerAdapter<CollectQuestionKnowledgeFragmentAdapter.ViewHolder> {

    private List<CollectQuestionKnowledge> wrongQuestionContentArrayList = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    /**
     * Replaces the list reference without copying it or calling any notify method; a null list
     * would fail in getPlainItemCount.
     */
    public void setWrongQuestionContentArrayList(List<CollectQuestionKnowledge> wrongQuestionContentArrayList) {
        this.wrongQuestionContentArrayList = wrongQuestionContentArrayList;
    }

    /**
     * Each holder receives the listener when it is created, so set it before rows are built;
     * holders made earlier keep the old one.
     */
    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPlainItemCount() {
        return wrongQuestionContentArrayList.size();
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_item, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(wrongQuestionContentArrayList.get(position));
    }

    static final class ViewHolder extends ClickableViewHolder {

        TextView tv_title;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tv_title = (TextView) itemView.findViewById(R.id.name);
            // Makes the whole row clickable, reporting to the listener given in the constructor.
            setOnItemViewClickListener();
        }
        void bind(CollectQuestionKnowledge collectQuestionKnowledge) {
            tv_title.setText(collectQuestionKnowledge.getName());
        }
    }
}
