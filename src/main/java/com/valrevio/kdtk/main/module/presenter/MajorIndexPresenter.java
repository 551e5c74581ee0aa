/*
 * Requests the majors a college offers for one batch and hands them to the view. requestApplyMajor
 * builds a single QuestionsApi.applyCollegeMajor call, shows the loading view when it is
 * subscribed and hides it when it completes or fails, then sends an error message to a toast and a
 * successful list to updateCollegeApplyMajor.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ApplyCollegeMajor;
import com.valrevio.kdtk.main.module.contract.MajorIndexContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MajorIndexPresenter extends BasePresenter<MajorIndexContract.View> implements MajorIndexContract.Presenter {

    /**
     * Latest major request; each call overwrites it without cancelling the earlier one, and it is
     * also passed to addSubscription.
     */
    private Subscription majorSubs;

    @Override
    public void requestApplyMajor(String collegeCode, int batchCode) {

        majorSubs = QuestionsApi.applyCollegeMajor(collegeCode, batchCode)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ApplyCollegeMajor>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ApplyCollegeMajor> data) {
                        getView().updateCollegeApplyMajor(data);
                    }
                });

        addSubscription(majorSubs);
    }
}
