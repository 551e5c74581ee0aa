package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeFragmentContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SetTargetCollegeFragmentPresenter extends BasePresenter<SetTargetCollegeFragmentContract.View> implements SetTargetCollegeFragmentContract.Presenter {

    @Override
    public void requestApllyColleges(String province) {
        Subscription collegeSubs = QuestionsApi.applyCollege(province, "")
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ApplyCollege>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached())
                            getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ApplyCollege> data) {
                        if (isViewAttached())
                            getView().updateApplyColleges(data);
                    }
                });
        addSubscription(collegeSubs);
    }

    @Override
    public void requestApplyMajors(String academyCode) {
        Subscription majorSubs = QuestionsApi.applyMajor(academyCode, "")
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ApplyMajor>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached())
                            getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ApplyMajor> data) {
                        if (isViewAttached())
                            getView().updateApplyMajors(data);
                    }
                });
        addSubscription(majorSubs);
    }
}
