/*
 * Fills a course row with a VIP tag, the name, a date range, a lesson count, a learner count and
 * two prices read from the Course getters.
 */
package com.valrevio.kdtk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.Course;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TuiJianCourseAdapter extends CommonAdapter<Course> {
    public TuiJianCourseAdapter(Context context, int layoutId, List<Course> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Course course, int position) {
        TextView textView = holder.getView(R.id.tv_vip_zs);
        // The tag shows only when getVipSpecific returns 1; any other value removes it from the
        // layout with GONE.
        if (course.getVipSpecific() == 1) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_name, course.getName());
        // The range runs from the creation time to the deadline, both formatted by getTimeFormat.
        String time = getTimeFormat(course.getGmtCreate()) + "-" + getTimeFormat(course.getDeadLine());
        holder.setText(R.id.tv_time, time);
        String courseNum = course.getCourseHours() + "课时";
        holder.setText(R.id.tv_course_count, courseNum);
        // Learners are members plus base favorites, so 50 and 10 show as 60.
        String learnNum = (course.getMemberCount() + course.getBaseMemberFavoriteCount()) + "人在学";
        holder.setText(R.id.tv_learn_count, learnNum);
        holder.setText(R.id.tv_not_vip_price, "售价¥ " + course.getpresidentPriceYuan());
        holder.setText(R.id.tv_vip_price, "礼包特权价¥ " + course.getBigVipPriceYuan());


    }

    /**
     * Formats epoch milliseconds as a year-month-day date in GMT+08:00, whatever the device zone
     * is.
     */
    private String getTimeFormat(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Date date = new Date(time);
        return formatter.format(date);
    }
}
