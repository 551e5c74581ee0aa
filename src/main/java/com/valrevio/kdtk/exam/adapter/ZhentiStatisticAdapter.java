/*
 * Shows name-value pairs as cells whose layout follows the chosen Orientation, with views built in
 * createItemView and filled in bindItemView.
 */
package com.valrevio.kdtk.exam.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.kdtk.ui.adapter.SimpleListAdapter;
import com.valrevio.kdtk.util.DensityUtil;

import java.util.List;

/**
 * 真题成绩统计: 一项一个格子(名称和数值)。竖排时名称在左、数值在右; 横排时名称在上、数值在下。
 */
public class ZhentiStatisticAdapter extends SimpleListAdapter<String[]> {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private final Orientation orientation;

    public ZhentiStatisticAdapter(Context context, Orientation orientation) {
        this.orientation = orientation;
    }

    /** 每项是{名称, 数值} */
    public void setItems(List<String[]> list) {
        // Replaces all items and refreshes once after appending them.
        clear();
        for (String[] item : list) {
            appendItem(item);
        }
        notifyDataSetChanged();
    }

    @Override
    protected View createItemView(Context context) {
        LinearLayout cell = new LinearLayout(context);
        boolean vertical = orientation == Orientation.VERTICAL;
        // Inverted: a VERTICAL adapter builds a horizontal row, and a HORIZONTAL one builds a
        // vertical stack.
        cell.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        cell.setGravity(vertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // 8dp padding on every side, converted to pixels.
        int padding = (int) DensityUtil.dp2px(context.getResources(), 8);
        cell.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(context);
        name.setTextColor(0xFF999999);
        TextView value = new TextView(context);
        value.setTextColor(0xFF333333);
        // Values are larger when name and value are stacked.
        value.setTextSize(vertical ? 15 : 18);
        if (vertical) {
            // Width 0 with weight 1 lets the name take the free space and pushes the value to the
            // right end.
            cell.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            cell.addView(name);
        }
        cell.addView(value);
        return cell;
    }

    @Override
    protected void bindItemView(int position, View view) {
        // Child 0 is the name and child 1 the value, in the order createItemView adds them; each
        // item needs at least two strings.
        String[] item = (String[]) getItem(position);
        LinearLayout cell = (LinearLayout) view;
        ((TextView) cell.getChildAt(0)).setText(item[0]);
        ((TextView) cell.getChildAt(1)).setText(item[1]);
    }
}
