/*
 * Shows study modules as a name plus a question count and routes item taps to the one
 * OnRecyclerItemClickListener given through setListener.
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
import com.valrevio.kdtk.main.model.StudyModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页的三级（栏目的模块）：三列的格子，模块名与题数，点一项回调位置
 */
public class ThirdSubjectFilterAdapter extends RecyclerView.Adapter<ThirdSubjectFilterAdapter.ViewHolder> {
    private List<StudyModule> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller has to trigger a
     * refresh. Passing null would fail in getItemCount.
     */
    public void setSubjectThirdFilterLists(List<StudyModule> items) {
        this.items = items;
    }

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read when a holder is created, so setListener has to come before the
        // first layout. Holders created after a change get the new listener, while existing
        // holders keep the old one.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_subject_filter, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudyModule item = items.get(position);
        holder.tvName.setText(item.getName());
        // The count and suffix are joined as text, so 12 becomes 12题.
        holder.tvNum.setText(item.getItemCount() + "题");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        final TextView tvName;
        final TextView tvNum;

        ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            setOnItemViewClickListener();
        }
    }
}
