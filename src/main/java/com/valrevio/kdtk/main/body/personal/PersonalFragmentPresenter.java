/*
 * Requests version information from UserApi and passes it to the attached view, showing a loading
 * view while the request runs.
 */
package com.valrevio.kdtk.main.body.personal;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk._backbone.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PersonalFragmentPresenter extends BasePresenter<PersonalFragmentContrac.View> implements PersonalFragmentContrac.Presenter {
    private Subscription updateSub;

    @Override
    public void requestVersion() {
        // The loading view is shown on subscribe and hidden on terminate, so it covers both
        // success and error; the subscription is stored and handed to addSubscription so the base
        // presenter can manage it.
        updateSub = UserApi.updateVersion().doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UpdateVersion>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // The view may have detached before the response arrives, so both
                        // callbacks check isViewAttached before touching it.
                        if (isViewAttached()) {

                            getView().showToast(msg);
                        }
                    }

                    @Override
                    protected void success(UpdateVersion updateVersion) {
                        if (isViewAttached()) {
                            getView().versionUpdate(updateVersion);
                        }
                    }
                });

        addSubscription(updateSub);

    }
}
