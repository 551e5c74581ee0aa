/*
 * Binds one chapter child row to its (child, status) pair, showing the name, the readable duration
 * and a checkbox. It forwards checkbox taps to the adapter with the parent and child positions.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.support.v4.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CourseChapter;

final class ItemViewHolder extends ChildViewHolder {

    interface OnChildViewCheckedListener {
        void childViewChecked(boolean isChecked, int parentPosition, int childPosition);
    }

    private OnChildViewCheckedListener checkedListener;
    private CheckBox cbTitle;
    private TextView tvLength;

    ItemViewHolder(View itemView, OnChildViewCheckedListener listener) {
        super(itemView);
        cbTitle = (CheckBox) itemView.findViewById(R.id.it_cb_title);
        tvLength = (TextView) itemView.findViewById(R.id.it_tv_length);

        checkedListener = listener;
    }

    void bind(Pair<CourseChapter.Child, DownloadStatus> item) {
        // Cleared before setChecked, so rebinding a recycled row does not report a change.
        cbTitle.setOnCheckedChangeListener(null);
        CourseChapter.Child child = item.first;
        DownloadStatus status = item.second;
        cbTitle.setText(child.getName());
        tvLength.setText(child.getReadableDuration());
        // A DOWNLOADED child shows checked but disabled, so it cannot be selected again, while
        // CHECKED and NOT_CHECKED stay editable.
        cbTitle.setEnabled(status == DownloadStatus.CHECKED || status == DownloadStatus.NOT_CHECKED);
        cbTitle.setChecked(status == DownloadStatus.DOWNLOADED || status == DownloadStatus.CHECKED);

        // Both positions are fixed at bind time and passed to childViewChecked unchanged, so they
        // stay current only until the next rebind.
        final int parentPosition = getParentAdapterPosition();
        final int childPosition = getChildAdapterPosition();
        cbTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedListener != null) checkedListener.childViewChecked(isChecked, parentPosition, childPosition);
            }
        });
    }
}
