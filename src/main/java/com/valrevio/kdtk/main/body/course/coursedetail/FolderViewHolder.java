/*
 * Binds one chapter folder row: its title, an expand/collapse label and a checkbox that mirrors
 * the folder's aggregate status. It forwards checkbox taps to the adapter as parentViewChecked
 * with the folder position.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.valrevio.kdtk.R;

public final class FolderViewHolder extends ParentViewHolder {

    public interface OnParentViewCheckedListener {
        void parentViewChecked(boolean isChecked, int parentPosition);
    }

    private OnParentViewCheckedListener checkedListener;
    private TextView tvTitle;
    private TextView tvExpanded;
    private CheckBox cbTitle;

    public FolderViewHolder(View itemView, OnParentViewCheckedListener listener) {
        super(itemView);
        cbTitle = (CheckBox) itemView.findViewById(R.id.it_cb_title);
        tvTitle = (TextView) itemView.findViewById(R.id.it_tv_title);
        tvExpanded = (TextView) itemView.findViewById(R.id.it_tv_expanded);

        checkedListener = listener;
    }

    public void bind(Folder item) {
        // The old listener is removed first, so setting the checked state while binding does not
        // fire a callback for a recycled row.
        cbTitle.setOnCheckedChangeListener(null);
        tvTitle.setText(item.folder.getName());
        tvExpanded.setText(isExpanded() ? "收起" : "展开");
        // The box is disabled only when the whole folder is DOWNLOADED, and it shows checked for
        // DOWNLOADED or CHECKED.
        cbTitle.setEnabled(item.status == DownloadStatus.CHECKED || item.status == DownloadStatus.NOT_CHECKED);
        cbTitle.setChecked(item.status == DownloadStatus.DOWNLOADED || item.status == DownloadStatus.CHECKED);

        // Captured at bind time, so the callback keeps reporting this position until the row is
        // bound again.
        final int parentPosition = getParentAdapterPosition();
        cbTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedListener != null) checkedListener.parentViewChecked(isChecked, parentPosition);
            }
        });
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        tvExpanded.setText(isExpanded() ? "收起" : "展开");
    }
}
