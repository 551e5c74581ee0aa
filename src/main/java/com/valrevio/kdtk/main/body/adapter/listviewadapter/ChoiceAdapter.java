/*
 * Lists the answer options of one sub-question, one description per row, using the platform's
 * one-line list item. The options list is read from the sub-question once, when the adapter is
 * built.
 */
package com.valrevio.kdtk.main.body.adapter.listviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.ExamSubtitles;

import java.util.List;

/**
 * 材料题一道小题的选项列表
 */
public class ChoiceAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExamAnswers> mList;

    public ChoiceAdapter(Context context, ExamSubtitles examSubtitles) {
        this.mContext = context;
        // Read only here; if the sub-question is given a new list later, the adapter keeps showing
        // the old one.
        this.mList = examSubtitles.getExamSubtitleAnswers();
    }

    @Override
    public int getCount() {
        // A null option list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ExamAnswers getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 has a TextView at its root, which is why the cast below works for
            // new and recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getDescription());
        return convertView;
    }
}
