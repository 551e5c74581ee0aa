/*
 * Splits the my-courses screen into two parts. The view shows paged course lists, load failures, a
 * login prompt and course-update events. The presenter loads pages, resolves a tapped position to
 * a course, and starts or stops listening for events.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.mycourse;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;

import java.util.List;

/**
 * 主页- 课程- 我的课程
 */
public interface MyCourseFragmentContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * allItems 是已加载的全部课程；isClear 为 true 时是刷新（第一页），否则是追加的一页，newItemNum 为该页条数。
         */
        void updateCourseList(boolean isClear, List<MyCourse> allItems, int newItemNum);

        /**
         * isClear tells whether the failed load was a refresh or a next-page load.
         */
        void updateCourseListFailed(boolean isClear, String msg);

        void gotoCourseDetail(String courseType, long courseId);

        void showLoginNeeded();

        void updateEvent(UpdateCourseEvent updateCourseEvent);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestCourseList(boolean isClear);

        void courseClicked(int position);

        void listenEvent();

        void stopListenEvent();
    }
}
