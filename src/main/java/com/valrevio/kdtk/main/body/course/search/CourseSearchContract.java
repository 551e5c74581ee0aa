/*
 * Adds hot keyword loading to the course search contract: the presenter's requestHotKeywords ends
 * in the view's hotKeywordsReceived, which receives a plain list of words.
 */
package com.valrevio.kdtk.main.body.course.search;

import com.valrevio.kdtk.main.module.contract.SearchCourseContract;

import java.util.List;

/**
 * 旧的课程搜索页：现行 SearchCourseContract（搜索历史、关键字）之外多热门搜索词
 */
public interface CourseSearchContract {

    interface View extends SearchCourseContract.View {

        void hotKeywordsReceived(List<String> keywords);
    }

    interface Presenter extends SearchCourseContract.Presenter {

        void requestHotKeywords();
    }
}
