/*
 * Backs a list view with an in-memory list. getView reuses a recycled row when one is offered,
 * otherwise asks the subclass to create one, and then has the subclass fill it for the position.
 */
package com.valrevio.kdtk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器: 数据逐个添加, 子类只管建行视图(createItemView)和填数据(bindItemView)。
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    private final List<T> items = new ArrayList<T>();

    protected abstract View createItemView(Context context);

    protected abstract void bindItemView(int position, View view);

    /**
     * Neither clear nor appendItem notifies observers, so callers call notifyDataSetChanged after
     * changing the items for the list to redraw.
     */
    public void clear() {
        items.clear();
    }

    public void appendItem(T item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createItemView(parent.getContext());
        bindItemView(position, view);
        return view;
    }
}
