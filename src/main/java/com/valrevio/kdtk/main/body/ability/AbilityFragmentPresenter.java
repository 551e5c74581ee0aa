package com.valrevio.kdtk.main.body.ability;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.CapabilityAnalyse;
import com.valrevio.kdtk.main.model.PredictionRankModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 两个请求各自独立；请求失败只提示，页面保持原样
 */
public class AbilityFragmentPresenter extends BasePresenter<AbilityFragmentContract.View> implements AbilityFragmentContract.Presenter {

    private Subscription abilitySubs;
    private Subscription rankSubs;

    @Override
    public void requestAbility() {
        if (RxUtils.checkSubscribing(abilitySubs)) {
            abilitySubs.unsubscribe();
        }
        abilitySubs = QuestionsApi.getCapability()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CapabilityAnalyse>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(CapabilityAnalyse data) {
                        if (isViewAttached()) {
                            getView().updateAbility(data);
                        }
                    }
                });
        addSubscription(abilitySubs);
    }

    @Override
    public void requestTotalPredictionRnakList(int topN) {
        if (RxUtils.checkSubscribing(rankSubs)) {
            rankSubs.unsubscribe();
        }
        rankSubs = requestRank(QuestionsApi.getTotalRankList(topN), this);
        addSubscription(rankSubs);
    }

    /**
     * 请求一份预测分榜，交给 presenter 此时的页面；失败只提示
     */
    static Subscription requestRank(Observable<PredictionRankModel> request,
                                    BasePresenter<? extends AbilityFragmentContract.RankView> presenter) {
        return request
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PredictionRankModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(PredictionRankModel data) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().updatePredictionRank(data);
                        }
                    }
                });
    }
}
