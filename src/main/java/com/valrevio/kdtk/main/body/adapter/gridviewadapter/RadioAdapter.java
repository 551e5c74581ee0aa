/*
 * Shows a list of course editions as plain centred TextViews, built in code with no layout file.
 * The adapter keeps the list it is given, and each cell shows the edition's name.
 */
package com.valrevio.kdtk.main.body.adapter.gridviewadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.main.model.CourseVipContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程 VIP 页的版本格子：每格显示一个版本的名称。
 * bindData 交来的列表由页面原地刷新，之后调用 notifyDataSetChanged 即可。
 */
public class RadioAdapter extends BaseAdapter {

    private final Context context;
    private List<CourseVipContent.CourseEdition> datas = new ArrayList<>();

    public RadioAdapter(Context context) {
        this.context = context;
    }

    public void bindData(List<CourseVipContent.CourseEdition> datas) {
        // Keeps the caller's list itself, not a copy, and redraws at once.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no cells.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CourseVipContent.CourseEdition getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the edition's own id, not the position.
        return datas.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a recycled TextView is reused; anything else gets a new view.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // 8 dp converted to pixels; at density 2.0 that is 16 px of padding on each side.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            // Style is set only when the view is created, since a recycled view keeps it; only the
            // text changes per position.
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundColor(Color.parseColor("#EAF2FB"));
        }
        textView.setText(getItem(position).getName());
        return textView;
    }
}
