/*
 * Turns a list into wheel data. A null list counts as empty, and each entry shows as its toString.
 */
package com.valrevio.kdtk._backbone.customview.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的数据：一组条目，显示各自的 toString()
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 下标越界时为 null
     */
    public CharSequence getItemText(int index) {
        // An index past either end gives null, while a null element inside the range gives an
        // empty string, so callers can tell a missing row from a blank one.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }
}
