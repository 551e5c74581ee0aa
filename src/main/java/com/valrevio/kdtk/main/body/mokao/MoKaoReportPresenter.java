/*
 * Fetches a mock-exam report for a simulateId, either by submitting the user's answers or by
 * loading the history, and hands the result to the view's updateReport. Both requests share the
 * same shape: the loading view is shown when the request is subscribed and hidden when it ends.
 * Errors appear as a toast, and the subscription is registered through addSubscription.
 */
package com.valrevio.kdtk.main.body.mokao;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.MoKaoReportModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MoKaoReportPresenter extends BasePresenter<MoKaoReportContract.View> implements MoKaoReportContract.Presenter {
    @Override
    public void requestMoKaoData(int simulateId, String userExercise) {

        Subscription subsMoKaoReport = QuestionsApi.commitMoKaoPaper(simulateId,userExercise)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))

                .subscribeOn(AndroidSchedulers.mainThread())

                .subscribe(new ApiSubscriber<MoKaoReportModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(MoKaoReportModel data) {
                        getView().updateReport(data);
                    }
                });

        addSubscription(subsMoKaoReport);
    }

    @Override
    public void requestMoKaoHistory(int simulateId) {
        // Same flow as requestMoKaoData, but it sends only simulateId and no answers; the view
        // cannot tell which of the two calls produced a report.
        Subscription subsMoKaoHistory = QuestionsApi.moKaoHistory(simulateId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MoKaoReportModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(MoKaoReportModel data) {
                        getView().updateReport(data);
                    }
                });
        addSubscription(subsMoKaoHistory);
    }
}
