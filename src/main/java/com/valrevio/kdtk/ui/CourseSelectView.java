/*
 * Shows a title and a grid of course checkboxes, three per row, built from a caller-supplied list
 * of CourseItem. Checkbox changes are written straight into those CourseItem objects, so getResult
 * returns the caller's own list with updated flags. In single mode, checking a box clears every
 * other item, notifies the listener and rebuilds the grid so the other boxes show the cleared
 * state. A null list shows a loading text instead.
 */
package com.valrevio.kdtk.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 科目选择栏: 标题和一组科目(每行三个)。选择方式1为多选(点一下切换), 2为单选(点一个只选它并告诉监听者)。
 * 没有数据(null)时显示"加载中"。
 */
public class CourseSelectView extends LinearLayout {

    /** 一个科目: 名字、id、是否选中 */
    public static class CourseItem {
        public String name;
        public long id;
        public boolean checked;

        public CourseItem(String name, long id, boolean checked) {
            this.name = name;
            this.id = id;
            this.checked = checked;
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(CourseItem item);
    }

    /**
     * Each index where i % 3 == 0 starts a new row. With 7 items the rows hold 3, 3 and 1. The
     * cells have width 0 and weight 1, so the lone last item spans the whole row.
     */
    private static final int COLUMNS = 3;
    /**
     * Only this value switches to single choice. The default of 1, or any other value, behaves as
     * multiple choice.
     */
    private static final int MODE_SINGLE = 2;

    private final TextView titleView;
    private final LinearLayout itemsLayout;
    private int choiceMode = 1;
    private OnItemCheckedListener listener;
    /**
     * Holds the caller's list by reference, not a copy.
     */
    private ArrayList<CourseItem> items;

    public CourseSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF666666);
        addView(titleView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
        // Starts in the loading state until real data is bound.
        bindData(null);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The listener may be null. It is only called in single mode.
     */
    public void setChoiceMode(int mode, OnItemCheckedListener listener) {
        this.choiceMode = mode;
        this.listener = listener;
    }

    public void bindData(ArrayList<CourseItem> data) {
        this.items = data;
        itemsLayout.removeAllViews();
        if (data == null) {
            TextView loading = new TextView(getContext());
            loading.setText("加载中...");
            itemsLayout.addView(loading);
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < data.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                itemsLayout.addView(row);
            }
            // row is never null here, because i = 0 always enters the branch above.
            row.addView(createItem(data.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** 当前的科目及其选中状态, 没有数据时为null */
    public ArrayList<CourseItem> getResult() {
        return items;
    }

    private View createItem(final CourseItem item) {
        final CheckBox box = new CheckBox(getContext());
        box.setText(item.name);
        box.setChecked(item.checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mutates the shared item, so getResult sees the change without any extra call.
                item.checked = isChecked;
                // Unchecking in single mode only clears the item, without notifying the listener,
                // so single mode can end with nothing selected.
                if (choiceMode == MODE_SINGLE && isChecked) {
                    for (CourseItem other : items) {
                        if (other != item) {
                            other.checked = false;
                        }
                    }
                    if (listener != null) {
                        listener.onItemChecked(item);
                    }
                    // The grid is rebuilt because the other CheckBox views are not kept. This
                    // replaces even the box that was just clicked.
                    bindData(items);
                }
            }
        });
        return box;
    }
}
