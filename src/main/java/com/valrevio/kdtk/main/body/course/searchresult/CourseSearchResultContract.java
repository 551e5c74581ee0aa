/*
 * Describes the search result page: the presenter fills the keyword box, loads courses for that
 * keyword, and reports either the course list or a failure message.
 */
package com.valrevio.kdtk.main.body.course.searchresult;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Course;

import java.util.List;

/**
 * 课程搜索结果：按关键字搜课程
 */
public interface CourseSearchResultContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateCourseFail(String msg);

        void updateKeyword(String keyword);

        void updateCourseList(List<Course> allItems);

        void gotoCourseDetail(String courseType, long courseId);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 页面打开时带来的关键字：放进输入框并搜索
         */
        void init(String keyword);

        /**
         * Can be called again for a new keyword; init calls it once with the keyword the page
         * opened with.
         */
        void requestCourseList(String keyword);
    }
}
