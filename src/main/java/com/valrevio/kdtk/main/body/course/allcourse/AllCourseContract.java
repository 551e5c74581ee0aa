package com.valrevio.kdtk.main.body.course.allcourse;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseFilterItems;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;

import java.util.List;

/**
 * MVP contract between the course list screen and its presenter.
 */
public interface AllCourseContract extends BaseContract {
    interface Presenter extends BaseContract.Presenter {
        /**
         * 初始化界面
         */
        void init();

        /**
         * 加载筛选条目
         */
        void requestFilterItem();

        /**
         * 加载课程列表
         * @param isClear 是否清空原列表
         */
        void requestCourseList(final boolean isClear,final int categoryId,final int courseType,final int sortId);

        /**
         * 点击科目
         * @param name 科目名
         */
        void subjectFilterItemClicked(final String name);

        /**
         * 点击排序方式
         * @param name 排序方式
         */
        void orderFilterItemClicked(final String name);

        /**
         * 点击更新方式
         * @param name 更新方式
         */
        void sourceFilterItemClicked(final String name);

        /**
         * 点击课程
         * @param position 课程下表
         */
        void courseClicked(final int position);

        /**
         * Fetches one-to-one course info and delivers it through View.updateCourseInfo.
         */
        void requestCourseInfo();
    }

    interface View extends BaseContract.View {
        /**
         * 更新标题
         * @param newTitle 新标题
         */
        void updateTitle(final String newTitle);

        /**
         * 加载筛选条件
         * @param menus 选项数组
         */
        void updateFilterItems(final List<List<String>> menus,CourseFilterItems filterItems);
        /**
         * index is the menu position: 0 is subject, 1 is course type, 2 is sort.
         */
        void updateFilterTitle(final int index, final String newTitle);

        /**
         * 更新课程列表
         * @param isClear 是否清空原列表
         * @param allItems 新的全部课程
         * @param newItemNum 新增条目数目
         */
        void updateCourseList(final boolean isClear, final List<Course> allItems, final int newItemNum);

        /**
         * isClear is false when a load-more request failed, and true when a refresh failed.
         */
        void updateCourseListFailed(final boolean isClear, final String msg);

        void gotoCourseDetail(final Course course);

        /**
         * Called once the filter items are loaded, so the view can apply its launch-time preset
         * against them.
         */
        void updateBundleData();

        /**
         * Receives the one-to-one info and keeps its consulted text for opening one-to-one course
         * detail.
         */
        void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo);
    }
}
