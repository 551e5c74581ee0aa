package com.valrevio.kdtk.main.body.ability;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.CapabilityAnalyseSubject;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 两个请求各自独立（名次同 AbilityFragmentPresenter.requestRank）；请求失败只提示，页面保持原样
 */
public class SubjectAbilityAnalyPresenter extends BasePresenter<SubjectAbilityAnalyContract.View> implements SubjectAbilityAnalyContract.Presenter {

    private Subscription abilitySubs;
    private Subscription rankSubs;

    @Override
    public void requestSubjectAnaly(int subjectId) {
        if (RxUtils.checkSubscribing(abilitySubs)) {
            abilitySubs.unsubscribe();
        }
        abilitySubs = QuestionsApi.getSubjectAbilityAnaly(subjectId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CapabilityAnalyseSubject>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(CapabilityAnalyseSubject data) {
                        if (isViewAttached()) {
                            getView().updateSubjectAbilityAnaly(data);
                        }
                    }
                });
        addSubscription(abilitySubs);
    }

    @Override
    public void requestSiglePredictionRankList(int topN, int subjectId) {
        if (RxUtils.checkSubscribing(rankSubs)) {
            rankSubs.unsubscribe();
        }
        rankSubs = AbilityFragmentPresenter.requestRank(QuestionsApi.getSigleRankList(topN, subjectId), this);
        addSubscription(rankSubs);
    }
}
