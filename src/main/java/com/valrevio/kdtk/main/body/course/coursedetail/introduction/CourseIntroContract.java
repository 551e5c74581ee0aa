/*
 * Contract between the course introduction screen and its presenter. The presenter pushes course,
 * teacher and related-course data into the View, and it turns rating and teacher taps into
 * navigation or network calls.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.introduction;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.List;

/**
 * 课程简介页：课程、老师和老师的其他课程
 */
public interface CourseIntroContract extends BaseContract {

    interface View extends BaseContract.View {
        void updateCourseDetail(CourseDetail course);

        void updateTeacherSummary(Teacher teacher);

        void updateRelativeCourses(List<Course> courses);

        void showRatingDialog(CourseDetail course);

        void gotoCourseDetail(long courseId);

        void gotoTeacherDetail(long teacherId);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * Keeps the course and its teacher and shows them.
         */
        void setCourse(CourseDetail course, Teacher teacher);

        /**
         * Loads the teacher's other courses into the list.
         */
        void requestTeacherClass(int teacherId);

        /**
         * Receives the star count from the rating dialog; the presenter rounds it up before
         * sending it.
         */
        void clickRateDialogConfirm(float rating);

        void clickTeacher();
    }
}
