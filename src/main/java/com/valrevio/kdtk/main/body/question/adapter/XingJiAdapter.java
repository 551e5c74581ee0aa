/*
 * Draws one star per list entry. The Integer values are ignored, so only the list's size decides
 * how many stars appear.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 星级：每颗星一项（项的布局就是一颗星）
 */
public class XingJiAdapter extends CommonAdapter<Integer> {

    public XingJiAdapter(Context context, int layoutId, List<Integer> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Integer star, int position) {
    }
}
