/*
 * Runs the network calls behind a module screen. Each method starts one request, sends the result
 * to the attached view through an ApiSubscriber's error or success callback, and hands the
 * subscription to the base presenter through addSubscription. Only tryTrail shows and hides the
 * view's loading indicator, and only it reports failures as a toast; the other two use
 * showErrorMessage. Each kind of request keeps its latest Subscription in its own field, so a
 * repeated call replaces that reference.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.TrialAuthInfo;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Generic over the view type, so a subclass can bind a narrower ModuleNewContract.View and still
 * reuse these calls.
 */
public class BaseModuleNewPresenter<V extends ModuleNewContract.View> extends BasePresenter<V> implements ModuleNewContract.Presenter {

    private Subscription subTryLook;

    private Subscription subsAppContent;
    private Subscription subsVipUnlock;

    @Override
    public void tryTrail(int id) {
        // doOnSubscribe shows the loader when the request starts, and doOnTerminate hides it after
        // either completion or error, so the loader is cleared whichever callback runs.
        subTryLook = QuestionsApi.tryTrial(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TrialAuthInfo>() {
                               @Override
                               protected void error(final String msg, Throwable e) {
                                   getView().showToast(msg);
                               }

                               @Override
                               protected void success(TrialAuthInfo data) {
                                   getView().tryTrailSucc(data);
                               }

                           }
                );
        // Every method ends with this same step, so the base presenter gets each request it
        // starts.
        addSubscription(subTryLook);
    }

    @Override
    public void updateAppContent(int type) {
        subsAppContent = UserApi.getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                               @Override
                               protected void error(final String msg, Throwable e) {
                                   getView().showErrorMessage(msg);
                               }

                               @Override
                               protected void success(AppContent data) {
                                   getView().updateAppContent(data);
                               }

                           }
                );
        addSubscription(subsAppContent);
    }

    @Override
    public void doVipUnlock(String id, String expireDate, int type) {
        subsVipUnlock = QuestionsApi.doVipUnlock(id, expireDate, type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                               @Override
                               protected void error(final String msg, Throwable e) {
                                   getView().showErrorMessage(msg);
                               }

                               @Override
                               protected void success(String data) {
                                   // The returned string is ignored; success alone is what tells
                                   // the view the unlock went through.
                                   getView().vipUnlockSucc();
                               }

                           }
                );
        addSubscription(subsVipUnlock);
    }

}
