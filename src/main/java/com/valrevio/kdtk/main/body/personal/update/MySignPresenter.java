/*
 * Sends the signature update request and routes its outcome to the view. A loading view shows on
 * subscribe and hides on termination. Errors become toasts, and success calls doSuccess. The
 * subscription is handed to addSubscription alongside the presenter's others.
 */
package com.valrevio.kdtk.main.body.personal.update;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MySignPresenter extends BasePresenter<MySignContract.View> implements MySignContract.Presneter {
    @Override
    public void updateSign(String signature) {
        // The loading view is hidden in doOnTerminate, so it goes away after both the success and
        // the error path.
        Subscription updateNickSubs = UserApi.updateSign(signature)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String errorMsg, Throwable e) {
                        // Both callbacks check isViewAttached because the response can arrive
                        // after the screen has been closed.
                        if (isViewAttached()) {
                            getView().showToast(errorMsg);
                        }
                    }

                    @Override
                    protected void success(Object userInfo) {
                        if (isViewAttached()) {
//                            成功
                            getView().doSuccess();
                        }
                    }
                });
        addSubscription(updateNickSubs);
    }
}
