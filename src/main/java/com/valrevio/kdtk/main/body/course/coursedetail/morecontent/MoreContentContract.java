/*
 * Contract for the more-content page: the presenter receives the course's handouts, physical
 * materials and teachers in one call and hands each list to its own View method.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.morecontent;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.List;

/**
 * 课程详情的“更多内容”：讲义、实体资料、老师三页
 */
public interface MoreContentContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateCourseResourseList(List<CourseSourse> courseSourseLists);

        void updateCourseEntityList(List<CourseEntity> courseEntityLists);

        void updateCourseTeacherList(List<Teacher> teacherLists);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * Any argument may be null; MoreContentPresenter passes an empty list to the View in its
         * place.
         */
        void setMoreContentData(List<CourseSourse> courseSourses, List<CourseEntity> courseEntities, List<Teacher> teachers);
    }
}
