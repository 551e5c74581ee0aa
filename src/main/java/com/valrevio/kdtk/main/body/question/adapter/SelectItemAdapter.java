/*
 * Shows each ChildrenModel as a single line holding its name, with CommonAdapter handling holder
 * creation and reuse.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 考点页的章节（第三级标题）选择列表：每行一个章节名
 */
public class SelectItemAdapter extends CommonAdapter<ChildrenModel> {

    public SelectItemAdapter(Context context, int layoutId, List<ChildrenModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChildrenModel childrenModel, int position) {
        // The layout given to the constructor must contain a text view with id name, as it is the
        // only view filled.
        holder.setText(R.id.name, childrenModel.getName());
    }
}
