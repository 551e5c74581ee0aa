package com.valrevio.kdtk.exam.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题成绩统计: 一项一个格子(名称和数值)。竖排时名称在左、数值在右; 横排时名称在上、数值在下。
 */
public class ZhentiStatisticAdapter extends BaseAdapter {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private final Context context;
    private final Orientation orientation;
    private final List<String[]> items = new ArrayList<String[]>();

    public ZhentiStatisticAdapter(Context context, Orientation orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /** 每项是{名称, 数值} */
    public void setItems(List<String[]> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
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
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            boolean vertical = orientation == Orientation.VERTICAL;
            cell.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            cell.setGravity(vertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setTextColor(0xFF999999);
            TextView value = new TextView(context);
            value.setTextColor(0xFF333333);
            value.setTextSize(vertical ? 15 : 18);
            if (vertical) {
                cell.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            } else {
                cell.addView(name);
            }
            cell.addView(value);
        }
        String[] item = items.get(position);
        ((TextView) cell.getChildAt(0)).setText(item[0]);
        ((TextView) cell.getChildAt(1)).setText(item[1]);
        return cell;
    }
}
