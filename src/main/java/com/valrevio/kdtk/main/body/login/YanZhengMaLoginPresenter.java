/*
 * Presents the SMS verification-code login screen. It forwards WeiXinCodeEvent posts from the
 * RxBus to the view, and it sends code, token, login and logout requests, passing each result to
 * the matching view callback. The rxBusSubs field is the state shared by listenEvent and
 * stopListenEvent, so listenEvent has to run first. Every subscription this class creates is
 * handed to addSubscription from BasePresenter. Login goes through UserLoginComponent with two
 * callbacks; the other requests use the success and error hooks of ApiSubscriber.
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

/*
 * FUNCTION： 短信验证码登录
 */
public class YanZhengMaLoginPresenter extends BasePresenter<YanZhengMaLoginContract.View>
        implements YanZhengMaLoginContract.Presenter {

    /**
     * Set only by listenEvent. A second listenEvent call replaces it, so stopListenEvent then
     * stops only the latest bus subscription.
     */
    private Subscription rxBusSubs;

    @Override
    public void listenEvent() {
        rxBusSubs = RxBus.getDefault()
                .toObservable(WeiXinCodeEvent.class)
                .subscribe(new RxBusSubscriber<WeiXinCodeEvent>() {
                    @Override
                    protected void onEvent(WeiXinCodeEvent weiXinCodeEven) {
                        getView().showDelete(weiXinCodeEven);
                    }
                });
        // Besides being kept in rxBusSubs for stopListenEvent, the bus subscription is also
        // registered with the presenter's own subscriptions.
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        // Needs listenEvent to have run first; until then rxBusSubs is still null.
        rxBusSubs.unsubscribe();
    }

    @Override
    public void getCode(String mobile, int checkType) {
        // doOnSubscribe and doOnTerminate bracket the request with the loading view, hiding it on
        // success and on error alike. subscribeOn places the subscription, and so the
        // showLoadingView call, on the main thread.
        Subscription getCodeSubs = UserApi.getCode(mobile, checkType)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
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
    public void login(String name, String pwd) {
        // getActivity is passed to UserLoginComponent, so the login starts only while a view is
        // attached.
        if (isViewAttached()) {
            UserLoginComponent.login(getActivity(), name, pwd, new Action1<UserInfo>() {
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
                        // Only the message reaches the view; the Throwable is dropped.
                        getView().loginFailed(s);
                    }
                }
            });
        }
    }

    @Override
    public void reqestToken() {
        Subscription subscription = GroupApi.getToken()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // A failed token request shows the message as a toast and then signals
                        // updateTokenError.
                        getView().showToast(msg);
                        getView().updateTokenError();
                    }

                    @Override
                    protected void success(String data) {
                        getView().uodateToken(data);
                    }
                });
        addSubscription(subscription);
    }

    //login_out
    @Override
    public void loginOut() {
        Subscription loginOutSubsLogin = UserApi.loginOut()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    protected void success(String data) {
                        if (isViewAttached()) {
                            getView().loginOutSucc();
                        }
                    }
                });
        addSubscription(loginOutSubsLogin);

    }


}
