/*
 * Lists ApplyCollege entries under index-letter header rows for the indexable RecyclerView
 * library. The IndexableAdapter base calls the title methods for header rows and the content
 * methods for college rows. Both kinds of row are plain TextViews built in code rather than
 * inflated, each wrapped in TextHolder, so binding only sets text. Headers are 28dp tall on a
 * light grey band. College rows are 48dp tall with darker 15sp text, and both kinds are padded
 * 16dp on left and right.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.model.ApplyCollege;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 按拼音首字母分组的报考院校列表：字母标题行 + 院校名称行
 */
public class IndextCollegeAdapter extends IndexableAdapter<ApplyCollege> {

    /**
     * Needed because every row view is built in code here rather than inflated from the parent.
     */
    private final Context context;

    public IndextCollegeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        TextView title = new TextView(context);
        // RecyclerView.LayoutParams is used because the view is a direct child of the list; the
        // height is given in dp so it looks the same across screen densities.
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(context, 28)));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(UiUtils.dp2px(context, 16), 0, UiUtils.dp2px(context, 16), 0);
        title.setBackgroundColor(Color.parseColor("#f2f2f2"));
        title.setTextColor(Color.parseColor("#999999"));
        return new TextHolder(title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        TextView name = new TextView(context);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(context, 48)));
        name.setGravity(Gravity.CENTER_VERTICAL);
        name.setPadding(UiUtils.dp2px(context, 16), 0, UiUtils.dp2px(context, 16), 0);
        name.setTextColor(Color.parseColor("#333333"));
        name.setTextSize(15);
        return new TextHolder(name);
    }

    /**
     * The cast holds because both create methods return a TextHolder.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextHolder) holder).text.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, ApplyCollege entity) {
        ((TextHolder) holder).text.setText(entity.getName());
    }

    /**
     * The row view is the TextView itself, so binding reaches the text without any findViewById.
     */
    static final class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
