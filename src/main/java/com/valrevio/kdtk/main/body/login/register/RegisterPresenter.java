/*
 * Runs registration requests for RegisterActivity through UserApi and GroupApi as RxJava streams.
 * getCode and register show the view's loading indicator on subscribe and hide it when the stream
 * ends. They pass each result to the matching view callback only while a view is attached. Every
 * subscription is handed to addSubscription on the base presenter.
 */
package com.valrevio.kdtk.main.body.login.register;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.network.GroupApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册层实现
 */

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    @Override
    public void getCode(String phone, int signType) {
        // doOnSubscribe and doOnTerminate bracket the request with the loading view, and
        // doOnTerminate runs on both completion and error, so the indicator is hidden either way.
        // subscribeOn the main thread makes the subscription and its loading callback happen
        // there.
        Subscription getCodeSubs = UserApi.getCode(phone, signType)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // The view may have been detached while the request ran, so in that case
                        // the callback is skipped.
                        if (isViewAttached()) {
                            getView().getCodeFailed(msg);

                        }

                    }

                    @Override
                    protected void success(String data) {
                        if (isViewAttached()) {
                            getView().getCodeSuccess(data);

                        }

                    }
                });
        addSubscription(getCodeSubs);
    }

    @Override
    public void register(String phone, String pasword, String signSmsId, String yanzhengCode) {
        // Follows the same flow as getCode; signSmsId is the value the view stored from a
        // successful code request.
        Subscription registerSubs = UserApi.register(phone, pasword, signSmsId, yanzhengCode)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().registerFailed(msg);

                        }

                    }

                    @Override
                    protected void success(UserInfo data) {
                        if (isViewAttached()) {
                            getView().registerSuccess(data);

                        }
                    }
                });
        addSubscription(registerSubs);
    }

    @Override
    public void getToken() {
        // Unlike the other two calls, this one shows no loading view and sends the result straight
        // to the view: errors as a toast, the token to uodateToken.
        Subscription subscription = GroupApi.getToken().subscribe(new ApiSubscriber<String>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showToast(msg);
            }

            @Override
            protected void success(String data) {
                getView().uodateToken(data);
            }
        });
        addSubscription(subscription);
    }
}
