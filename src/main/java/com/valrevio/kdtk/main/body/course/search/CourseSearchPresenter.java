package com.valrevio.kdtk.main.body.course.search;

import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.module.presenter.SearchCoursePresenter;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 历史与关键字沿用 SearchCoursePresenter；热门搜索词取课程类（type 2）
 */
public class CourseSearchPresenter extends SearchCoursePresenter implements CourseSearchContract.Presenter {

    private static final int HOT_SEARCH_TYPE_COURSE = 2;

    private Subscription hotSubs;

    @Override
    public void requestHotKeywords() {
        if (RxUtils.checkSubscribing(hotSubs)) {
            hotSubs.unsubscribe();
        }
        hotSubs = CourseApi.getHotSearch(HOT_SEARCH_TYPE_COURSE)
                .subscribe(new ApiSubscriber<List<String>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(List<String> data) {
                        if (isViewAttached()) {
                            ((CourseSearchContract.View) getView())
                                    .hotKeywordsReceived(data == null ? new ArrayList<String>() : data);
                        }
                    }
                });
        addSubscription(hotSubs);
    }
}
