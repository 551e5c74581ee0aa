/*
 * Implements the subject contract by passing each QuestionsApi call to BasePresenter's request
 * helper with the View method that gets its result.
 */
package com.valrevio.kdtk.main.body.ability;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 两个请求各自独立；请求失败只提示，页面保持原样
 */
public class SubjectAbilityAnalyPresenter extends BasePresenter<SubjectAbilityAnalyContract.View> implements SubjectAbilityAnalyContract.Presenter {

    @Override
    public void requestSubjectAnaly(int subjectId) {
        // subjectId goes straight to the API; the reply is given to updateSubjectAbilityAnaly on
        // the attached view.
        request(QuestionsApi.getSubjectAbilityAnaly(subjectId).subscribeOn(AndroidSchedulers.mainThread()),
                SubjectAbilityAnalyContract.View::updateSubjectAbilityAnaly);
    }

    @Override
    public void requestSiglePredictionRankList(int topN, int subjectId) {
        // Both arguments are passed unchanged; the ranking reply goes to updatePredictionRank.
        request(QuestionsApi.getSigleRankList(topN, subjectId).subscribeOn(AndroidSchedulers.mainThread()),
                SubjectAbilityAnalyContract.View::updatePredictionRank);
    }
}
