/*
 * BaseAdapter for a list of ExamPaperItem that inflates item_exam_paper rows, sets the title and
 * builds an info line from year and question count. Rows are reused through convertView, and item
 * ids are just positions.
 */
package com.valrevio.kdtk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.model.ExamPaperItem;

import java.util.List;

/**
 * 试卷列表: 标题, 年份和题数。
 */
public class ExamPaperAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExamPaperItem> papers;

    public ExamPaperAdapter(Context context, List<ExamPaperItem> papers) {
        this.context = context;
        this.papers = papers;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both text views are set on every call, so a recycled row keeps no text from the item it
        // showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_paper, parent, false);
        }
        ExamPaperItem paper = papers.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(paper.getTitle());
        StringBuilder info = new StringBuilder();
        // A null year is left out: a year Y with 50 questions gives "Y年  共50题", and no year gives
        // just "共50题".
        if (paper.getYear() != null) {
            info.append(paper.getYear()).append("年  ");
        }
        info.append("共").append(paper.getItemCount()).append("题");
        ((TextView) convertView.findViewById(R.id.info)).setText(info);
        return convertView;
    }
}
