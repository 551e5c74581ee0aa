/*
 * Reports progress for a locally played chapter through CourseApi.uploadProgress and ignores the
 * outcome.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.module.contract.LocalPlayContract;
import com.valrevio.kdtk.main.network.CourseApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 本地视频播放：观看进度上报给课程接口（与在线播放同一接口）
 */
public class LocalPlayPresenter extends BasePresenter<LocalPlayContract.View> implements LocalPlayContract.Presenter {

    @Override
    public void sendLookProgress(int chapterId, int watchPoint, int costTime) {
        // Both callbacks are empty, so neither success nor failure reaches the view and nothing is
        // retried; the subscription is handed to addSubscription like the other requests in these
        // presenters.
        Subscription subs = CourseApi.uploadProgress(chapterId, watchPoint, costTime)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                    }

                    @Override
                    protected void success(Object data) {
                    }
                });
        addSubscription(subs);
    }
}
