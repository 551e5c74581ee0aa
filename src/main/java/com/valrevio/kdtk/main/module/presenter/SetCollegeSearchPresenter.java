package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.module.contract.SetCollegeSearchContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SetCollegeSearchPresenter extends BasePresenter<SetCollegeSearchContract.View> implements SetCollegeSearchContract.Presenter {

    @Override
    public void requestApllyCollege(String collegeName) {
        Subscription collegeSubs = QuestionsApi.applyCollege("", collegeName)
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
                            getView().updateApplyCollege(data);
                    }
                });
        addSubscription(collegeSubs);
    }

    @Override
    public void requestApplyMajor(String academyCode, String majorName) {
        Subscription majorSubs = QuestionsApi.applyMajor(academyCode, majorName)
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
                            getView().updateApplyMajor(data);
                    }
                });
        addSubscription(majorSubs);
    }
}
