/*
 * Shows one lesson row in the download popup, with its name, its length and an icon for its
 * download state. bind formats the length from seconds and fixes the row's positions for its click
 * handler. A click reports those positions to the adapter through OnChildViewCheckedListener.
 */
package com.valrevio.kdtk.main.body.adapter.sectionadapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.coursedetail.DownloadStatus;
import com.valrevio.kdtk.main.db.DatabaseHelper;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;

class ItemViewHolder extends ChildViewHolder {

    private Context context;
    private TextView tvTitle;
    private TextView tvLength;
    private LinearLayout llDownload;
    private ImageView imgDownlaod;
    private OnChildViewCheckedListener checkedListener;
    private DatabaseHelper dataSet;


    /**
     * The listener is the adapter that created this holder; the database helper is fetched once
     * per holder.
     */
    ItemViewHolder(final View itemView, OnChildViewCheckedListener listener) {
        super(itemView);
        context = itemView.getContext();
        dataSet = DatabaseHelper.getInstance(context);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        tvLength = (TextView) itemView.findViewById(R.id.it_tv_length);
        llDownload = (LinearLayout) itemView.findViewById(R.id.ll_item_child);
        imgDownlaod = (ImageView) itemView.findViewById(R.id.img_download);
        this.checkedListener = listener;

    }

    void bind(Pair<CourseChapter.Child, DownloadStatus> item, final CourseDetail courseDetail) {
        final CourseChapter.Child child = item.first;
        DownloadStatus status = item.second;
        tvTitle.setText(child.getName());
        // Splits the duration in seconds: 125 gives 2 and 5, shown as 2分5秒; 120 gives 2 分钟; 45
        // gives 45 秒.
        int mins = child.getDuration() / 60;
        int secs = child.getDuration() % 60;
        // A one-element array so the click handler below can read the text built here.
        final String[] duration = {null};
        if (mins == 0 && secs == 0) {
            duration[0] = "0 秒";
        } else if (mins == 0 && secs != 0) {
            duration[0] = secs + " 秒";
        } else if (mins != 0 && secs == 0) {
            duration[0] = mins + " 分钟";
        } else {
            duration[0] = mins + "分" + secs + "秒";
        }
        tvLength.setText(duration[0]);
        if (status == DownloadStatus.CHECKED) {
            imgDownlaod.setVisibility(View.VISIBLE);
            imgDownlaod.setBackgroundResource(R.drawable.icon_course_down_download);
        } else if (dataSet.findDownLoad(child.getCcid() + "") && status == DownloadStatus.DOWNLOADED) {
            imgDownlaod.setBackgroundResource(R.drawable.icon_course_down_finish);
            imgDownlaod.setVisibility(View.VISIBLE);
        } else
            imgDownlaod.setVisibility(View.GONE);

        // Positions are taken at bind time, so a click reports where the row was when last bound.
        final int parentPosition = getParentAdapterPosition();
        final int childPosition = getChildAdapterPosition();
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedListener != null) {
                    // isChecked is always false; the adapter decides the outcome from the stored
                    // status.
                    checkedListener.childViewChecked(context, duration[0], false, parentPosition, childPosition, courseDetail);
                }
            }
        });
    }


    interface OnChildViewCheckedListener {
        void childViewChecked(Context context, String duration, boolean isChecked, int parentPosition, int childPosition, CourseDetail courseDetail);
    }
}
