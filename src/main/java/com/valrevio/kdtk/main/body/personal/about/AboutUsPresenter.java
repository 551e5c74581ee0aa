/*
 * Checks for an update: the UserApi call shows the loading view when subscribed and hides it when
 * the stream terminates, and the result reaches the view's updateVersion through the base class's
 * request helper.
 */
package com.valrevio.kdtk.main.body.personal.about;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.UserApi;

import rx.android.schedulers.AndroidSchedulers;

public class AboutUsPresenter extends BasePresenter<AboutUsContract.View> implements AboutUsContract.Presenter {

    @Override
    public void checkUpdate() {
        // 取服务器上的最新版本，页面拿它和本机的 versionCode 比较
        request(UserApi.updateVersion()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()),
                AboutUsContract.View::updateVersion);
    }
}
