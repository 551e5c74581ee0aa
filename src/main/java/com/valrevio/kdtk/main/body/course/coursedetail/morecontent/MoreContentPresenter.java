/*
 * Forwards the three lists to the attached view in a fixed order: handouts, physical materials,
 * then teachers.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.morecontent;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 把课程详情里的讲义、实体资料和老师分给三页；null 的列表当作空列表
 */
final class MoreContentPresenter extends BasePresenter<MoreContentContract.View> implements MoreContentContract.Presenter {

    @Override
    public void setMoreContentData(List<CourseSourse> courseSourses, List<CourseEntity> courseEntities, List<Teacher> teachers) {
        // With no attached view the lists are dropped, not kept, so they must be sent again once a
        // view attaches.
        if (!isViewAttached()) {
            return;
        }
        // Each null becomes a new empty list, and a non-null list is passed on unchanged.
        getView().updateCourseResourseList(courseSourses == null ? new ArrayList<CourseSourse>() : courseSourses);
        getView().updateCourseEntityList(courseEntities == null ? new ArrayList<CourseEntity>() : courseEntities);
        getView().updateCourseTeacherList(teachers == null ? new ArrayList<Teacher>() : teachers);
    }
}
