/*
 * Fetches course-type hot keywords on top of the inherited search presenter, with at most one such
 * request running at a time.
 */
package com.valrevio.kdtk.main.body.course.search;

import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.module.presenter.SearchCoursePresenter;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 历史与关键字沿用 SearchCoursePresenter；热门搜索词取课程类（type 2）
 */
public class CourseSearchPresenter extends SearchCoursePresenter implements CourseSearchContract.Presenter {

    private static final int HOT_SEARCH_TYPE_COURSE = 2;

    private Subscription hotSubs;

    @Override
    public void requestHotKeywords() {
        // Cancels an unfinished earlier request so that an older reply cannot arrive after a newer
        // one.
        if (RxUtils.checkSubscribing(hotSubs)) {
            hotSubs.unsubscribe();
        }
        // A null payload is turned into an empty list, so the view never receives null.
        hotSubs = request(CourseApi.getHotSearch(HOT_SEARCH_TYPE_COURSE),
                (view, data) -> ((CourseSearchContract.View) view).hotKeywordsReceived(data == null ? new ArrayList<String>() : data));
    }
}
