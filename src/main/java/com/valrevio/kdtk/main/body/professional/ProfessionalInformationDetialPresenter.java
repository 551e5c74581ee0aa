/*
 * Requests one professional-information item by id and hands it to updateProfesstion. Unlike the
 * order presenters, it shows no loading view and does not cancel an earlier request.
 */
package com.valrevio.kdtk.main.body.professional;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

public class ProfessionalInformationDetialPresenter extends BasePresenter<ProfessionalInformationDetialContract.View> implements ProfessionalInformationDetialContract.Presenter {

    @Override
    public void requestProfessionInfoDetial(int id) {
        request(QuestionsApi.getProfessionInfoDetial(id).subscribeOn(AndroidSchedulers.mainThread()),
                ProfessionalInformationDetialContract.View::updateProfesstion);
    }
}
