/*
 * Searches courses by keyword. init shows the keyword and starts the search. Each search shows a
 * loading view while it runs, then passes the course list or the error message to the view.
 */
package com.valrevio.kdtk.main.body.course.searchresult;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CourseSearchResultPresenter extends BasePresenter<CourseSearchResultContract.View> implements CourseSearchResultContract.Presenter {

    /** 搜索的类型：2 为课程 */
    private static final int TYPE_COURSE = 2;

    @Override
    public void init(String keyword) {
        // The keyword is shown before the request starts, so the box is filled even when the
        // search fails.
        getView().updateKeyword(keyword);
        requestCourseList(keyword);
    }

    @Override
    public void requestCourseList(String keyword) {
        // doOnSubscribe sits above subscribeOn(mainThread), so the loading view is shown on the
        // main thread; doOnTerminate hides it after both success and failure.
        Subscription subsSearch = CourseApi.getSearch(TYPE_COURSE, keyword)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Course>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().updateCourseFail(msg);
                    }

                    @Override
                    protected void success(List<Course> data) {
                        getView().updateCourseList(data);
                    }
                });
        addSubscription(subsSearch);
    }
}
