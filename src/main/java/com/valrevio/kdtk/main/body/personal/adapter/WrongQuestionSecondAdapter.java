/*
 * Feeds a ListView of wrong-question groups, inflating a row only when no recycled one is offered
 * and looking up its views again on each call. The item's show flag decides whether the checkbox
 * appears, and its checked flag is restored on every bind. A click on the box writes the new state
 * back to that item before telling the listener.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.WrongQuestionSecond;

import java.util.List;

/**
 * 错题列表（ListView）：每行名称与"错题数/总题数"；编辑时行首显示勾选框，勾选写回条目并以 state 2 告诉监听者
 */
public class WrongQuestionSecondAdapter extends BaseAdapter {

    public interface OnShowItemClickListener {
        /**
         * wrongQuestionFirst is the row's item; state is 2 for a checkbox click, which is the only
         * value this adapter sends.
         */
        void onShowItemClick(WrongQuestionSecond wrongQuestionFirst, int state);
    }

    private final Context context;
    private final List<WrongQuestionSecond> dataList;
    private OnShowItemClickListener onShowItemClickListener;

    public WrongQuestionSecondAdapter(Context context, List<WrongQuestionSecond> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public WrongQuestionSecond getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wrong_question_second, parent, false);
        }
        final WrongQuestionSecond bean = dataList.get(position);
        CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        tvName.setText(bean.getName());
        // For example, 3 wrong out of 10 shows as "3/10".
        tvNum.setText(bean.getWrongNum() + "/" + bean.getTotalNum());
        cbSelect.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        // The old click listener is detached before the checked state is restored, and a new one
        // is attached that captures this position's bean, so a recycled row never writes to its
        // previous item.
        cbSelect.setOnClickListener(null);
        cbSelect.setChecked(bean.isChecked());
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setChecked(((CheckBox) v).isChecked());
                if (onShowItemClickListener != null) {
                    onShowItemClickListener.onShowItemClick(bean, 2);
                }
            }
        });
        return convertView;
    }
}
