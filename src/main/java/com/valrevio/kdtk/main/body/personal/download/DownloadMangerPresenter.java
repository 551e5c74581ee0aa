/*
 * Fetches a course's details by id over a single subscription. It passes the result to
 * updateCourseDetial or the error text to showErrorMessage, and shows no loading view.
 */
package com.valrevio.kdtk.main.body.personal.download;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.network.CourseApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 下载管理：打开已下载课程前取课程详情（看课程是否过期）
 */
public class DownloadMangerPresenter extends BasePresenter<DownloadMangerContract.View> implements DownloadMangerContract.Presenter {

    private Subscription courseSubs;

    @Override
    public void requestCourseInfo(long courseId) {
        // A new request cancels one still running. For example, tapping course A and then B before
        // A's answer arrives delivers only B's details.
        if (RxUtils.checkSubscribing(courseSubs)) {
            courseSubs.unsubscribe();
        }
        courseSubs = CourseApi.getCourseDetail(courseId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CourseDetail>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Both callbacks check the view, since the answer can arrive after the
                        // page has gone.
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(CourseDetail data) {
                        if (isViewAttached()) {
                            getView().updateCourseDetial(data);
                        }
                    }
                });
        addSubscription(courseSubs);
    }
}
