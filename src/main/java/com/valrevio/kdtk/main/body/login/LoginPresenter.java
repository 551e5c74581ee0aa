/*
 * Runs the network work behind the login screens: code login, third-party logins, SMS code
 * requests, token fetching and logout. Each result goes back to the attached view.
 * UserLoginComponent calls report through two callbacks, one for the UserInfo and one for the
 * error string. UserApi and GroupApi calls are Rx streams whose subscriptions go to
 * addSubscription. Most result callbacks check isViewAttached again, because the view can detach
 * while a request is in flight. listenEvent and stopListenEvent open and close a bus subscription
 * that forwards each WeiXinCodeEvent to the view's showDelete.
 */
package com.valrevio.kdtk.main.body.login;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.WeiXinCodeEvent;
import com.valrevio.kdtk.main.network.GroupApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 登录的presenter
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Set by listenEvent and read by stopListenEvent, so listenEvent must have run before
     * stopListenEvent is called.
     */
    private Subscription rxBusSubs;

    /**
     * Holds the latest token request; each reqestToken call overwrites it.
     */
    private Subscription subscription;

    /**
     * Holds the latest logout request; each loginOut call overwrites it.
     */
    private Subscription loginOutSubsLogin;

    @Override
    public void listenEvent() {
        // 对Event事件进行监听
        rxBusSubs = RxBus.getDefault().toObservable(WeiXinCodeEvent.class)
                .subscribe(new RxBusSubscriber<WeiXinCodeEvent>() {
                    @Override
                    protected void onEvent(WeiXinCodeEvent weiXinCodeEvent) {
                        // Each WeiXinCodeEvent posted on RxBus is passed unchanged to the view.
                        getView().showDelete(weiXinCodeEvent);
                    }
                });

        // Registered with the base presenter as well as kept in rxBusSubs, which stopListenEvent
        // unsubscribes directly.
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        // rxBusSubs starts null, so calling this before listenEvent throws NullPointerException.
        rxBusSubs.unsubscribe();
    }

    @Override
    public void login(String phone, String sign, String code) {
        // With no view attached the request is not started at all.
        if (isViewAttached()) {
            UserLoginComponent.loginByCode(getActivity(), phone, sign, code, new Action1<UserInfo>() {
                @Override
                public void call(UserInfo userInfo) {
                    // Checked again because the view may have detached while the request was
                    // running.
                    if (isViewAttached()) {
                        getView().loginSucess(userInfo);
                    }
                }
            }, new Action2<String, Throwable>() {
                @Override
                public void call(String s, Throwable throwable) {
                    if (isViewAttached()) {
                        // Only the message string reaches the view; the Throwable is dropped.
                        getView().loginFailed(s);
                    }
                }
            });
        }
    }

    @Override
    public void getCode(String phone, int type) {
        // The loading view is shown on subscribe and hidden when the stream ends, on success or
        // error alike. The result then goes to getCodeSuccess or getCodeFailed.
        Subscription getCodeSubs = UserApi.getCode(phone, type)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String errorCode, Throwable e) {
                        if (isViewAttached()) {
                            getView().getCodeFailed(errorCode);
                        }
                    }

                    @Override
                    protected void success(String success) {
                        if (isViewAttached()) {
                            getView().getCodeSuccess(success);
                        }
                    }
                });
        addSubscription(getCodeSubs);
    }

    @Override
    public void authLogin(int loginType, String code, String accessToken, String openId) {
        if (isViewAttached()) {
            // Same flow as login, with loginType, code, accessToken and openId passed through
            // unchanged.
            UserLoginComponent.authLogin(getActivity(), loginType, code, accessToken, openId, new Action1<UserInfo>() {
                @Override
                public void call(UserInfo userInfo) {
                    if (isViewAttached()) {
                        getView().loginSucess(userInfo);
                    }
                }
            }, new Action2<String, Throwable>() {
                @Override
                public void call(String s, Throwable throwable) {
                    if (isViewAttached()) {
                        getView().loginFailed(s);
                    }
                }
            });
        }
    }

    @Override
    public void authLoginWeiXin(int loginType, String accessToken, String openId) {
        if (isViewAttached()) {
            // Same as authLogin but without the code argument.
            UserLoginComponent.authLoginWeiXin(getActivity(), loginType, accessToken, openId, new Action1<UserInfo>() {
                @Override
                public void call(UserInfo userInfo) {
                    if (isViewAttached()) {
                        getView().loginSucess(userInfo);
                    }
                }
            }, new Action2<String, Throwable>() {
                @Override
                public void call(String s, Throwable throwable) {
                    if (isViewAttached()) {
                        getView().loginFailed(s);
                    }
                }
            });
        }
    }

    @Override
    public void reqestToken() {
        subscription = GroupApi.getToken().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void success(String data) {
                        // The token string is handed to the view's uodateToken.
                        getView().uodateToken(data);
                    }

                    @Override
                    protected void error(String errorCode, Throwable e) {
                        getView().showToast(errorCode);
                        // A second toast, shown after the one carrying the error code.
                        ToastUtil.ShortToast("调试用：获取token失败,会重复拉取吗？", true);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void loginOut() {
        // On success the view's loginOutSucc runs; on failure the error code is shown as a toast.
        loginOutSubsLogin = UserApi.loginOut()
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void success(String data) {
                        if (isViewAttached()) {
                            getView().loginOutSucc();
                        }

                    }

                    @Override
                    protected void error(String errorCode, Throwable e) {
                        if (isViewAttached()) {
                            getView().showToast(errorCode);
                        }
                    }
                });
        addSubscription(loginOutSubsLogin);
    }
}
