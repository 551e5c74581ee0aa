/*
 * Inflates the item_v2_channel row and keeps its name and count views for callers to fill.
 */
package com.valrevio.kdtk.main.body.question.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 一行名字、右边一个数目（item_v2_channel）：章节、目录模块、搜题结果的列表共用
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final TextView tvNum;

    public ChannelViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v2_channel, parent, false));
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvNum = (TextView) itemView.findViewById(R.id.tv_num);
    }
}
