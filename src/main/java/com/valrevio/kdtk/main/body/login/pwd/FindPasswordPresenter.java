/*
 * Serves the forgot-password and change-password screens. getCode requests an SMS code, findPwd
 * resets a password from the phone, new password, sign and code, and updatePwd changes it from the
 * old and new password. Each request shows the loading view while it runs, is registered with
 * addSubscription, and reports back only while a view is attached.
 */
package com.valrevio.kdtk.main.body.login.pwd;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/*
 * FUNCTION： 忘记密码和修改密码
 */
public class FindPasswordPresenter extends BasePresenter<FindPasswordContract.View>
        implements FindPasswordContract.Presenter {

    @Override
    public void getCode(String mobile, int checkType) {
        // FindPasswordActivity calls this with checkType 1 and keeps the success string as the
        // sign that it later passes to findPwd.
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

    ///find_pwd
    @Override
    public void findPwd(String mobile, String pwd, String signCode, String verifyCode) {
        // On success the view gets the returned UserInfo through findPwdSuccess; on error only the
        // message reaches findPwdFailed.
        Subscription findPwdSubs = UserApi.findPwd(mobile, pwd, signCode, verifyCode)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().findPwdFailed(msg);
                        }
                    }

                    @Override
                    protected void success(UserInfo data) {
                        if (isViewAttached()) {
                            getView().findPwdSuccess(data);
                        }
                    }
                });
        addSubscription(findPwdSubs);
    }

    @Override
    public void updatePwd(String oldPwd, String newPwd) {
        // Reuses the findPwd view callbacks, so the view handles a change and a reset through the
        // same two methods.
        Subscription findPwdSubs = UserApi.updatePwd(oldPwd, newPwd)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().findPwdFailed(msg);
                        }
                    }

                    @Override
                    protected void success(UserInfo data) {
                        if (isViewAttached()) {
                            getView().findPwdSuccess(data);
                        }
                    }
                });
        addSubscription(findPwdSubs);
    }

}
