/*
 * Handles the settings screen's server calls: loading an app content page by type, reading and
 * saving three exercise counts, and logging out. Each method subscribes to one API observable,
 * forwards the success value or the error message to a matching view callback, and registers the
 * subscription with addSubscription.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ExerciseNumModel;
import com.valrevio.kdtk.main.module.contract.SettingContract;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {

    @Override
    public void updateAppContent(int type) {
        // The type code is passed to the server unchanged, and failures use showErrorMessage
        // rather than a toast.
        Subscription subsAppContent = UserApi.getAppContent(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(AppContent appContent) {
                        getView().updateAppContent(appContent);
                    }
                });
        addSubscription(subsAppContent);
    }

    @Override
    public void reuestExerciseNum() {
        // The counts come back as one ExerciseNumModel, which is handed to the view as a whole.
        Subscription subsGet = QuestionsApi.getExerciseNum()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ExerciseNumModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(ExerciseNumModel data) {
                        getView().getExerciseNum(data);
                    }
                });
        addSubscription(subsGet);
    }

    /**
     * The three counts are sent in this order: intelligent, special, mistake. Failure goes to
     * saveFail with the server message, so the view can handle a failed save apart from the plain
     * toast used by the other calls.
     */
    @Override
    public void saveExerciseNum(int intelligent, int special, int mistake) {
        Subscription subSave = QuestionsApi.saveExerciseNum(intelligent, special, mistake)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().saveFail(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().saveSucc();
                    }
                });
        addSubscription(subSave);
    }

    @Override
    public void loginOut() {
        // Within this presenter only logout shows the loading view, which is hidden again on
        // success or error. Both callbacks check that the view is attached, since the result can
        // arrive after the screen has closed.
        Subscription loginOutSubs = UserApi.loginOut()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if(isViewAttached())
                            getView().showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        if(isViewAttached())
                            getView().loginOutSucc();
                    }
                });
        addSubscription(loginOutSubs);
    }
}
