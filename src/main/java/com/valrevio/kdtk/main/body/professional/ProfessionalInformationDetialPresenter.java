package com.valrevio.kdtk.main.body.professional;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ProfessionalInformationDetial;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProfessionalInformationDetialPresenter extends BasePresenter<ProfessionalInformationDetialContract.View> implements ProfessionalInformationDetialContract.Presenter {

    @Override
    public void requestProfessionInfoDetial(int id) {
        Subscription detialSubs = QuestionsApi.getProfessionInfoDetial(id)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProfessionalInformationDetial>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached())
                            getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(ProfessionalInformationDetial data) {
                        if (isViewAttached())
                            getView().updateProfesstion(data);
                    }
                });
        addSubscription(detialSubs);
    }
}
