/*
 * Lists plain strings as single-choice rows. A tap stores the row as selectPosition and notifies
 * the static listener, and getView colours the stored row differently from the rest.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.main.body.question.inter.OnClickPostionListener;

import java.util.List;

/**
 * 考研次数列表：点中一行即选中它（单选），并把位置交给监听者
 */
public class SelectTimesAdapter extends BaseAdapter {

    // 静态注册：最后一个调用者收到点击
    private static OnClickPostionListener onClickPostionListener;

    private Context context;
    private List<String> list;
    /**
     * -1 means nothing is selected yet, so no row matches it and every row draws in the normal
     * colour.
     */
    private int selectPosition = -1;

    public SelectTimesAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public static void setOnClickPostionListener(OnClickPostionListener listener) {
        onClickPostionListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(list.get(position));
        textView.setTextColor(position == selectPosition ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        // Each bind replaces the row's click listener, so a recycled row always reports its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new selection changes a row's colour the next time getView draws that row;
                // this handler asks for no redraw.
                selectPosition = position;
                if (onClickPostionListener != null) {
                    onClickPostionListener.onClickPostionListener(position);
                }
            }
        });
        return convertView;
    }
}
