/*
 * Sends the version-check and profile requests through UserApi and passes each result to the view.
 * Each subscription is registered with BasePresenter's addSubscription. The profile callbacks
 * check isViewAttached first, so a result that arrives after the view detaches is dropped; the
 * version-check callbacks call getView without that check.
 */
package com.valrevio.kdtk.main.body.splash;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    private Subscription subsUpdate;
    private Subscription subInfo;

    @Override
    public void updateVersion() {
        subsUpdate = UserApi.udateApp(1).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<UpdateVersion>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showToast(msg);
            }

            @Override
            protected void success(UpdateVersion data) {
                getView().updateUpdate(data);

            }
        });
        addSubscription(subsUpdate);
    }

    @Override
    public void getPersonalInfo() {
        // Either callback ends in the splash's onStartActivity routing, so this request decides
        // where the launch leads.
        subInfo = UserApi.getPersonInfo().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<UserInfo>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached()){
                    getView().getInfoFailed(msg);
                }
            }

            @Override
            protected void success(UserInfo userInfo) {
                if (isViewAttached()){
                    getView().getInfoSuccess(userInfo);
                }
            }
        });
        addSubscription(subInfo);
    }
}
