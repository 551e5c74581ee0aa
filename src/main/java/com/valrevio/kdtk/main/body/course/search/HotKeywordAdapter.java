/*
 * Turns hot keywords into clickable tag views inside a FlowLayout, acting like an adapter without
 * being one. Callers set or change items, then call notifyDataSetChanged, which rebuilds every
 * tag. A tag click reports its index to the handler, which can read the word back with getItem.
 */
package com.valrevio.kdtk.main.body.course.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.R;

import org.apmem.tools.layouts.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索词：每个词一个标签，排在 FlowLayout 里；notifyDataSetChanged 时按 items 重建标签
 */
public class HotKeywordAdapter {

    public interface OnItemClickedHandler {
        void onClick(int position);
    }

    private final FlowLayout flowLayout;

    private List<String> items = new ArrayList<>();

    private OnItemClickedHandler onItemClickAction;

    public HotKeywordAdapter(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public void setOnItemClickAction(OnItemClickedHandler onItemClickAction) {
        this.onItemClickAction = onItemClickAction;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        // Keeps the caller's list instance, and nothing is redrawn until notifyDataSetChanged
        // runs.
        this.items = items;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public void notifyDataSetChanged() {
        // Removing the old tags first means repeated calls never duplicate words; an empty list
        // leaves the layout empty.
        flowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(flowLayout.getContext());
        for (int i = 0; i < items.size(); i++) {
            TextView tvKeyword = (TextView) inflater.inflate(R.layout.item_hot_keyword, flowLayout, false);
            tvKeyword.setText(items.get(i));
            // Each tag captures its own index, so the third word reports 2.
            final int position = i;
            tvKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler field is read at click time, so a handler set after the tags
                    // were built still receives clicks.
                    if (onItemClickAction != null) {
                        onItemClickAction.onClick(position);
                    }
                }
            });
            flowLayout.addView(tvKeyword);
        }
    }
}
