/*
 * Base for one-row name filters. Subclasses say how to read a name and a selected flag from their
 * item type. This class inflates item_subject_filter, hands clicks to an
 * OnRecyclerItemClickListener and paints the selected entry in the primary colour.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ItemListAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;

import java.util.List;

/**
 * 一行科目（或栏目）名字的筛选条：选中的一项用主题色，点一项回调位置
 */
public abstract class SubjectFilterAdapter<T> extends ItemListAdapter<T, SubjectFilterAdapter<T>.ViewHolder> {

    protected SubjectFilterAdapter() {
        super(R.layout.item_subject_filter);
    }

    protected abstract String getName(T item);

    protected abstract boolean isSelected(T item);

    public void setSubjectFilterLists(List<T> items) {
        setItems(items);
    }

    public void setListener(OnRecyclerItemClickListener listener) {
        setItemClickListener(listener);
    }

    @Override
    protected ViewHolder newViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        return new ViewHolder(itemView, listener);
    }

    /**
     * An inner (non-static) class, so bind can call the outer adapter's getName and isSelected for
     * each item.
     */
    final class ViewHolder extends ItemListAdapter.ItemViewHolder<T> {
        private final TextView tvName;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        protected void bind(T item) {
            tvName.setText(getName(item));
            // The colour is reset on every bind, so a recycled row that was selected loses the
            // highlight when it shows an unselected item.
            tvName.setTextColor(tvName.getResources().getColor(
                    isSelected(item) ? R.color.colorPrimary : R.color.appMainTextBlackThree));
        }
    }
}
