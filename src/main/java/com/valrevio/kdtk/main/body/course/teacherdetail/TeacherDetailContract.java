/*
 * Describes the teacher detail page. The presenter first reads a teacher id from the intent, then
 * loads the profile and the course list, maps course taps by position, and takes the rating from
 * the rate dialog.
 */
package com.valrevio.kdtk.main.body.course.teacherdetail;

import android.content.Intent;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.List;

/**
 * 老师详情页：资料、评分和他的课程
 */
public interface TeacherDetailContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateTeacherDetail(Teacher item);

        void updateCourseList(List<Course> list);

        void showRatingDialog(Teacher teacher);

        void gotoCourseDetail(Course course);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 取出老师 id；没有 id 时返回 false
         */
        boolean init(Intent intent);

        void requestTeacherDetail();

        void requestCourses();

        /**
         * position is the index in the course list most recently sent through updateCourseList.
         */
        void clickCourse(int position);

        void clickRateDialogConfirm(float rating);
    }
}
