/*
 * Binds Composition rows that show a name and a line built from type and difficulty. Each row's
 * ClickableViewHolder receives the OnRecyclerItemClickListener for row clicks. setCompositionLists
 * swaps the whole list and redraws.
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
import com.valrevio.kdtk.main.model.Composition;

import java.util.List;

/**
 * 作文列表：名称，类型与难度；点一行交给 OnRecyclerItemClickListener
 */
public class CompostionListAdapter extends RecyclerView.Adapter<CompostionListAdapter.CompositionHolder> {
    private List<Composition> compositionLists;
    private OnRecyclerItemClickListener listener;

    public void setCompositionLists(List<Composition> compositionLists) {
        // The given list is kept by reference, so later changes to it show only after another
        // notify.
        this.compositionLists = compositionLists;
        notifyDataSetChanged();
    }

    public void setListener(OnRecyclerItemClickListener listener) {
        // Holders receive the listener when they are created, so it must be set before rows are
        // created; existing holders keep the listener they got.
        this.listener = listener;
    }

    @Override
    public CompositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.it_question_compostion, parent, false);
        return new CompositionHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(CompositionHolder holder, int position) {
        Composition composition = compositionLists.get(position);
        holder.tvName.setText(composition.getName());
        // Type and difficulty are the format arguments, in that order, of the string
        // v2misc_compostion_info.
        holder.tvInfo.setText(holder.itemView.getContext().getString(R.string.v2misc_compostion_info,
                composition.getType(), composition.getDifficulty()));
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return compositionLists == null ? 0 : compositionLists.size();
    }

    static class CompositionHolder extends ClickableViewHolder {
        final TextView tvName;
        final TextView tvInfo;

        CompositionHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            tvName = (TextView) itemView.findViewById(R.id.it_question_compostion_tv_name);
            tvInfo = (TextView) itemView.findViewById(R.id.it_question_compostion_tv_info);
            setOnItemViewClickListener();
        }
    }
}
