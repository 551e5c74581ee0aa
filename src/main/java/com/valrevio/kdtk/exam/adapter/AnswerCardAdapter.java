/*
 * Lists one numbered cell per question, styled from a status array indexed by question position.
 */
package com.valrevio.kdtk.exam.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.exam.model.ReportModel;
import com.valrevio.kdtk.util.DensityUtil2;

/**
 * 答题卡: 每道题一个格子(题号), 颜色表示答对、答错或未做。
 */
public class AnswerCardAdapter extends BaseAdapter {

    private final Context context;
    /**
     * One ReportModel status per question; its length is the cell count.
     */
    private final int[] statusArr;

    public AnswerCardAdapter(Context context, int[] statusArr) {
        this.context = context;
        // Null becomes an empty card with no cells.
        this.statusArr = statusArr == null ? new int[0] : statusArr;
    }

    @Override
    public int getCount() {
        return statusArr.length;
    }

    @Override
    public Object getItem(int position) {
        return statusArr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; the cast relies on every cell being a TextView
        // made here.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // Width fills the column; height is 40dp converted to pixels.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DensityUtil2.dipToPixels(context.getResources(), 40)));
        }
        // Numbers are 1-based: position 0 shows 1.
        cell.setText(String.valueOf(position + 1));
        switch (statusArr[position]) {
            case ReportModel.STATUS_RIGHT:
                cell.setBackgroundResource(R.drawable.answer_card_right);
                cell.setTextColor(0xFFFFFFFF);
                break;
            case ReportModel.STATUS_WRONG:
                cell.setBackgroundResource(R.drawable.answer_card_wrong);
                cell.setTextColor(0xFFFFFFFF);
                break;
            // Any status other than right or wrong, including unknown values, looks undone.
            default:
                cell.setBackgroundResource(R.drawable.answer_card_undone);
                cell.setTextColor(0xFF666666);
                break;
        }
        return cell;
    }
}
