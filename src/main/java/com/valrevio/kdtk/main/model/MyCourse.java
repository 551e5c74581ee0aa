/*
 * One row of the my-courses list: a MultipleItem that holds either a course with live-status
 * fields or, through the two-argument constructor, a text-only row.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

/**
 * 接口返回的数据模型：我的课程中的一门（课程本身、直播状态 is_live："1" 直播中，"2" 有下次直播，"0" 已结束；
 * nextTime 下次直播时间，毫秒）
 */
public class MyCourse extends MultipleItem implements ApiResponseModel {

    private long courseId;
    private Course course;
    /**
     * getIs_live returns an empty string instead of null, so it can be compared with "0", "1" or
     * "2" without a null check.
     */
    private String is_live;
    /**
     * Kept as text; getNextTime is not null-guarded and may return null.
     */
    private String nextTime;

    public MyCourse() {
    }

    /**
     * 课程主页“我的课程”一栏里的提示行（itemType 12），text 是提示文字
     */
    public MyCourse(int itemType, String text) {
        super(itemType, text);
    }

    public long getCourseId() {
        return courseId;
    }

    public Course getCourse() {
        return course;
    }

    public String getIs_live() {
        return ValueUtils.nonNullString(is_live);
    }

    public String getNextTime() {
        return nextTime;
    }
}
