/*
 * Loads the target-college fragment's lists through QuestionsApi: colleges of one province and
 * majors of one academy, each passed with an empty name to the base request helper and forwarded
 * to the view.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeFragmentContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

public class SetTargetCollegeFragmentPresenter extends BasePresenter<SetTargetCollegeFragmentContract.View> implements SetTargetCollegeFragmentContract.Presenter {

    @Override
    public void requestApllyColleges(String province) {
        request(QuestionsApi.applyCollege(province, "").subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.updateApplyColleges(data));
    }

    @Override
    public void requestApplyMajors(String academyCode) {
        // Same call as the name search in SetCollegeSearchPresenter, with the name left empty.
        request(QuestionsApi.applyMajor(academyCode, "").subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.updateApplyMajors(data));
    }
}
