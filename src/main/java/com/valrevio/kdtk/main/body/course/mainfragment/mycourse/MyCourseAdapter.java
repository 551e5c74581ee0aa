/*
 * Feeds a list of MyCourse records into a RecyclerView by implementing the plain-row hooks of the
 * load-more base adapter: row creation, row binding and row count. The list is held by reference
 * and is set from outside through setItems. Each row shows a course's name, VIP badge, hours,
 * learner count, validity range and a state button. The time line is then replaced according to
 * course type, and for live courses according to live state. When the RecyclerView uses a grid,
 * the footer row spans the full width.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.mycourse;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.MyCourse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyCourseAdapter extends LoadMoreRecyclerAdapter<MyCourseAdapter.ViewHolder> {

    private static final String TAG = "MyCourseAdapter";
    /**
     * Handed to each ViewHolder when it is created, so it must be set before rows are inflated;
     * holders built earlier keep whatever value was current then.
     */
    private OnRecyclerItemClickListener listener;
    private List<MyCourse> items = new ArrayList<>();

    public MyCourseAdapter() {
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    List<MyCourse> getItems() {
        return this.items;
    }

    /**
     * Stores the caller's list itself, not a copy, so rows appended to that list later become
     * visible once the matching notify call is made.
     */
    public void setItems(List<MyCourse> courses) {
        this.items = courses;
    }


    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_my, parent, false)
                , listener
        );
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position),position);
    }

    @Override
    public int getPlainItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The footer takes every column of the grid, and each course row takes one column;
            // this only applies when the layout manager is a GridLayoutManager.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooter(int position) {
        // view type of the load-more footer
        return getItemViewType(position) == 424242;
    }

    static final class ViewHolder extends ClickableViewHolder {

        private TextView tvTitle;
        private TextView tvLiveTime;
        private TextView tvLearnNum;
        private TextView tvState;
        private TextView rlOutDate;
        private Context context;
        private TextView tvVipZS;
        private ColorStateList defaultLiveTimeColors;

        /**
         * Looks up the row's views once and captures the time view's original colours before any
         * bind changes them.
         */
        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            tvVipZS = (TextView) itemView.findViewById(R.id.tv_vip_zs);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
            tvLiveTime = (TextView) itemView.findViewById(R.id.tv_time);
            // Kept so that type "1" courses can restore this colour after a recycled holder was
            // tinted primary or red by a live-course bind.
            defaultLiveTimeColors = tvLiveTime.getTextColors();
            tvLearnNum = (TextView) itemView.findViewById(R.id.tv_course_count);
            rlOutDate = (TextView) itemView.findViewById(R.id.tv_learn_count);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);

            this.setOnItemViewClickListener();
        }

        void bind(MyCourse myCourse, int position) {
            tvTitle.setText(myCourse.getCourse() != null ? myCourse.getCourse().getName() : "");
            if (myCourse.getCourse() != null && myCourse.getCourse().getVipSpecific() == 1) {
                tvVipZS.setVisibility(View.VISIBLE);
            } else {
                tvVipZS.setVisibility(View.GONE);
            }
            if (myCourse.getCourse() != null) {
                Course baseCourse = myCourse.getCourse();
                // The course's hours followed by the 课时 suffix, for example 12 gives 12课时.
                String textSklsStr = baseCourse.getCourseHours() + "课时";
                // Java evaluates left to right, so if both getters return numbers they are summed
                // before the suffix is added: 30 and 12 give 42人在学.
                String textXZStr = baseCourse.getMemberCount() + baseCourse.getBaseMemberFavoriteCount() + "人在学";
                String startTime = getTimeFormat(baseCourse.getAuthorizeTime());
                String endTime = getTimeFormat(baseCourse.getDeadLine());
                // The default time text is the authorisation and deadline dates joined by a dash;
                // the branches below may replace it or hide the view.
                String textTimeStr = startTime + "-" + endTime;
                tvLearnNum.setText(textSklsStr);
                rlOutDate.setText(textXZStr);
                tvLiveTime.setText(textTimeStr);
                int resId;
                int textColorResId;


                // Status "2" gives the grey 已过期 style, and any other status gives the
                // primary-coloured 继续学习 style, so the background and text colour always match the
                // label.
                if (myCourse.getCourse().getStatus().equals("2")) {
                    tvState.setText("已过期");
                    resId = R.drawable.shape_item_course_guoqi;
                    textColorResId = R.color.text_gray_9;
                } else {
                    tvState.setText("继续学习");
                    resId = R.drawable.shape_item_course;
                    textColorResId = R.color.colorPrimary;
                }
                tvState.setBackground(context.getResources().getDrawable(resId));
                tvState.setTextColor(context.getResources().getColor(textColorResId));
                // Visibility and colour are set again on every bind because holders are recycled
                // and still carry the look of the previous course.
                if (baseCourse.getCourseType().equals("1")) {
                    // 保留有效期显示
                    tvLiveTime.setVisibility(View.VISIBLE);
                    tvLiveTime.setTextColor(defaultLiveTimeColors);
                } else if (baseCourse.getCourseType().equals("2")) {

                    // The next live time is a string of epoch milliseconds, formatted as month-day
                    // and hour-minute in the device's default time zone.
                    if (myCourse.getIs_live().equals("2")) {
                        tvLiveTime.setVisibility(View.VISIBLE);
                        tvLiveTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
                        String data = dateFormat1.format(Long.valueOf(Long.parseLong(myCourse.getNextTime())));
                        String time = dateFormat2.format(Long.valueOf(Long.parseLong(myCourse.getNextTime())));
                        tvLiveTime.setText("下次直播时间: " + data.replace(".","-") + " " + time);
                    } else if (myCourse.getIs_live().equals("1")) {
                        tvLiveTime.setVisibility(View.VISIBLE);
                        tvLiveTime.setTextColor(context.getResources().getColor(R.color.liveCourseRed));
                        tvLiveTime.setText("正在直播");
                    } else if (myCourse.getIs_live().equals("0")) {
                        tvLiveTime.setVisibility(View.VISIBLE);
                        tvLiveTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        tvLiveTime.setText("已结束,可回放");
                    }

                } else if (baseCourse.getCourseType().equals("3")) {
                    tvLiveTime.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Formats epoch milliseconds as a year-month-day date in Chinese in the GMT+08:00 zone, so
         * it gives the same date on every device.
         */
        private String getTimeFormat(long time) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            Date date = new Date(time);
            return formatter.format(date);
        }
    }
}
