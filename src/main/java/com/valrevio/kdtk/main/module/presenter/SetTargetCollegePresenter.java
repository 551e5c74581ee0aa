/*
 * Loads the lists used to pick a target college: all provinces, the academies under a college
 * code, and a top-content block for a position. The province and academy requests show the loading
 * view on subscribe, hide it when they end and report errors as toasts. The top-content request
 * shows no loading view and reports errors through showErrorMessage. Each subscription is stored
 * in its own field and registered with addSubscription, and a repeated call overwrites the field
 * without cancelling the earlier request.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ApplyAcademy;
import com.valrevio.kdtk.main.model.ApplyAllProvince;
import com.valrevio.kdtk.main.model.ProfessionalTopContent;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SetTargetCollegePresenter extends BasePresenter<SetTargetCollegeContract.View> implements SetTargetCollegeContract.Presenter {


    private Subscription allProvinceSubs;
    private Subscription academySubs;
    private Subscription subTopContent;

    @Override
    public void requestApllyAllProvince() {

        // Subscription happens on the Android main thread. Because doOnSubscribe sits upstream of
        // subscribeOn, showLoadingView also runs there.
        allProvinceSubs = QuestionsApi.applyAllProvince()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ArrayList<ApplyAllProvince>>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(ArrayList<ApplyAllProvince> data) {
                        getView().updateApplyAllProvince(data);
                    }
                });

        addSubscription(allProvinceSubs);

    }

    @Override
    public void requestApllyAcademy(String collegeCode) {

        // collegeCode is passed to applyAcademy unchanged.
        academySubs = QuestionsApi.applyAcademy(collegeCode)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ArrayList<ApplyAcademy>>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(ArrayList<ApplyAcademy> data) {
                        getView().updateApplyAcademy(data);
                    }
                });


        addSubscription(academySubs);
    }

    @Override
    public void requestTopContent(int position) {
        // position is forwarded unchanged to QuestionsApi.getProfessionalTop. Each call starts a
        // new request and overwrites subTopContent.
        subTopContent = QuestionsApi.getProfessionalTop(position)

                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProfessionalTopContent>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);

                    }

                    @Override
                    protected void success(ProfessionalTopContent data) {
                        getView().updateTopContent(data);
                    }
                });

        addSubscription(subTopContent);
    }


}
