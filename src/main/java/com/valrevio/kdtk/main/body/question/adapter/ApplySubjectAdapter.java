/*
 * Shows subjects in the platform multiple-choice row layout. Each ApplySubject carries its own
 * checked flag, which a click flips in place and then reports to the optional listener. The
 * adapter itself holds no selection state.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valrevio.kdtk.main.model.ApplySubject;

import java.util.List;

/**
 * 报考科目列表：点一行切换它的选中状态，再通知监听者
 */
public class ApplySubjectAdapter extends BaseAdapter {

    private Context context;
    private List<ApplySubject> list;
    private OnShowItemClickListener onShowItemClickListener;

    public ApplySubjectAdapter(Context context, List<ApplySubject> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnShowItemClickListener(OnShowItemClickListener listener) {
        this.onShowItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout's text1 is a CheckedTextView, which the cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final ApplySubject subject = list.get(position);
        final CheckedTextView textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        textView.setText(subject.getSubjectName());
        textView.setChecked(subject.isChecked());
        // The listener is set again on every bind, so a recycled row acts on the subject now at
        // its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject.setChecked(!subject.isChecked());
                // The row is updated directly instead of through notifyDataSetChanged, so other
                // rows are not rebound.
                textView.setChecked(subject.isChecked());
                if (onShowItemClickListener != null) {
                    // The position is passed as the state argument, and isChanged is always true.
                    onShowItemClickListener.onShowItemClick(subject, position, true);
                }
            }
        });
        return convertView;
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(ApplySubject applySubject, int state, boolean isChanged);
    }
}
