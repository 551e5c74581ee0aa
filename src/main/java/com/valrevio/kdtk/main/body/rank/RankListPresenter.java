/*
 * Turns each ranking request from the screen into a QuestionsApi call and hands the result back to
 * the view. A success goes to the view update that matches the response model, and every failure
 * goes to updateFail with the error message. Each subscription is passed to addSubscription. The
 * channel ranking is the only request that shows and hides the loading view around its call.
 */
package com.valrevio.kdtk.main.body.rank;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.PredictionRankModel;
import com.valrevio.kdtk.main.model.QuestionsIndexRank;
import com.valrevio.kdtk.main.model.RankListModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RankListPresenter extends BasePresenter<RankListContract.View> implements RankListContract.Presenter {

    /**
     * Keep the latest subscription of each request kind; they are not read again after being
     * passed to addSubscription.
     */
    private Subscription subsQues;
    private Subscription subPreTotal;
    private Subscription subPreSigle;
    @Override
    public void requestRankList(int channelId) {
        // doOnSubscribe shows the loading view when the call starts, and doOnTerminate hides it on
        // both success and error.
        Subscription subscription=QuestionsApi.getRankList(channelId).
                doOnSubscribe(() -> getView().showLoadingView()).
                doOnTerminate(() -> getView().hideLoadingView(false)).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RankListModel>() {
            @Override
            protected void error(String msg, Throwable e) {
                // Only the message goes to the view; the throwable is not passed on.
                RankListPresenter.this.getView().updateFail(msg);
            }

            @Override
            protected void success(RankListModel rankListModel) {
                RankListPresenter.this.getView().updateRankList(rankListModel);
            }
        });
        addSubscription(subscription);
    }

    @Override
    public void requestQuestionRankList(int paperId) {
        // Unlike the channel ranking, no loading view is shown or hidden around this call.
        subsQues = QuestionsApi.getQuestionRank(paperId).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<QuestionsIndexRank>() {
            @Override
            protected void error(String msg, Throwable e) {
                RankListPresenter.this.getView().updateFail(msg);
            }

            @Override
            protected void success(QuestionsIndexRank data) {
                RankListPresenter.this.getView().updateQuestionRankList(data);
            }
        });
        addSubscription(subsQues);
    }

    @Override
    public void requestTotalPredictionRnakList(int topN) {
        // topN is passed straight to the API; the activity uses 100.
        subPreTotal = QuestionsApi.getTotalRankList(topN).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PredictionRankModel>() {
            @Override
            protected void error(String msg, Throwable e) {
                RankListPresenter.this.getView().updateFail(msg);
            }

            @Override
            protected void success(PredictionRankModel data) {
                RankListPresenter.this.getView().updatePredictionRank(data);
            }
        });
        addSubscription(subPreTotal);
    }

    @Override
    public void requestSiglePredictionRankList(int topN, int subjectId) {
        // Both prediction requests deliver a PredictionRankModel to the same view method, so the
        // screen renders total and single-subject rankings alike.
        subPreSigle = QuestionsApi.getSigleRankList(topN, subjectId).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PredictionRankModel>() {
            @Override
            protected void error(String msg, Throwable e) {
                RankListPresenter.this.getView().updateFail(msg);
            }

            @Override
            protected void success(PredictionRankModel data) {
                RankListPresenter.this.getView().updatePredictionRank(data);
            }
        });
        addSubscription(subPreSigle);
    }

}
