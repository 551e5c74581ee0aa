package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Course;

import java.util.List;

/**
 * 搜索结果：课程 tab
 */
public interface SearchCourseResultContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * @param courses 到目前为止的全部结果
         * @param size    本次请求新到的条数
         */
        void updateCourseList(boolean isRefresh, List<Course> courses, int size);

        void updateCourseFail(boolean isRefresh, String msg);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * @param isRefresh true 从第一页重搜，false 加载下一页
         */
        void requestCourseList(boolean isRefresh, String keyword);
    }
}
