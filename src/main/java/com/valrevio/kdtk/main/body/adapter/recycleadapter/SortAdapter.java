/*
 * Shows the names of ApplyTarget items in one column of 48dp TextViews built in code. The row at
 * checkedPosition is drawn with blue text on white, and the other rows use grey text on a light
 * background. Selection changes only through setCheckedPosition; a click only reaches the
 * listener, so the caller has to call setCheckedPosition with the tapped position to move the
 * highlight. The targets list is kept as given, not copied.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.ApplyTarget;

import java.util.List;

/**
 * 左侧分类列表（省份或院系），选中的一项高亮
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {

    private final Context context;
    private final List<? extends ApplyTarget> targets;
    private OnRecyclerItemClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any choice is made. A value outside 0 to
     * size-1 highlights no row.
     */
    private int checkedPosition = 0;

    public SortAdapter(Context context, List<? extends ApplyTarget> targets) {
        this.context = context;
        this.targets = targets;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Rebinds every row because the previously checked index is not kept, and that row also
        // needs its colours reset.
        notifyDataSetChanged();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // Converts 48dp to pixels by hand; density 2.0 gives 96px, and the cast drops any fraction
        // (48 × 1.75 = 84 exactly, 48 × 1.33 = 63.84 → 63).
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        return new SortHolder(tv, listener);
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        holder.text.setText(targets.get(position).getName());
        boolean checked = position == checkedPosition;
        // Colours are set for both states on every bind, so a recycled row that was once checked
        // does not stay highlighted.
        holder.text.setTextColor(checked ? Color.parseColor("#2a9af0") : Color.parseColor("#666666"));
        holder.text.setBackgroundColor(checked ? Color.WHITE : Color.parseColor("#F5F6F8"));
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    static final class SortHolder extends ClickableViewHolder {
        final TextView text;

        SortHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            // The cast holds because onCreateViewHolder passes a TextView as the row view.
            text = (TextView) itemView;
            setOnItemViewClickListener();
        }
    }
}
