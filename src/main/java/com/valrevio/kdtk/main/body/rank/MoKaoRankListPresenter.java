package com.valrevio.kdtk.main.body.rank;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.MoKaoRank;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fetches a mock exam's rank list and passes it to the view. It shows a loading indicator while
 * the request runs and an error message if it fails.
 */
public class MoKaoRankListPresenter extends BasePresenter<MoKaoRankListContract.View>
        implements MoKaoRankListContract.Presenter {

    @Override
    public void requestMoKaoRankList(int simulateId) {
        // Loading shows on subscribe and hides on terminate, which covers both success and error.
        Subscription subscription = QuestionsApi.getMoKaoRankList(simulateId).doOnSubscribe(() -> {
            getView().showLoadingView();
        }).doOnTerminate(() -> {
            getView().hideLoadingView(false);
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<MoKaoRank>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(MoKaoRank moKaoRankListModel) {
                getView().updateMoKaoRankList(moKaoRankListModel);
            }
        });
        // Registered with the base presenter's subscriptions.
        addSubscription(subscription);
    }


}
