// Stand-in for hongyang base-rvadapter 3.x (com.zhy.adapter.recyclerview.CommonAdapter), not served by
// Maven Central: a MultiItemTypeAdapter with one row layout; subclasses fill rows in convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    protected int layoutFor(int viewType) {
        return mLayoutId;
    }

    @Override
    protected void bindRow(ViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }
}
