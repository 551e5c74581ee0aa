/*
 * Runs college and major name searches through QuestionsApi and gives each observable to the base
 * presenter's request together with a callback that forwards the list to the view.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.module.contract.SetCollegeSearchContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

public class SetCollegeSearchPresenter extends BasePresenter<SetCollegeSearchContract.View> implements SetCollegeSearchContract.Presenter {

    @Override
    public void requestApllyCollege(String collegeName) {
        // The empty first argument is the slot SetTargetCollegeFragmentPresenter fills with a
        // province.
        request(QuestionsApi.applyCollege("", collegeName).subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.updateApplyCollege(data));
    }

    @Override
    public void requestApplyMajor(String academyCode, String majorName) {
        request(QuestionsApi.applyMajor(academyCode, majorName).subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.updateApplyMajor(data));
    }
}
