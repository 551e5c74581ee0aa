/*
 * Implements the ability contract by passing each QuestionsApi call to the shared request helper
 * of BasePresenter, together with the View method that receives the result.
 */
package com.valrevio.kdtk.main.body.ability;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 两个请求各自独立；请求失败只提示，页面保持原样
 */
public class AbilityFragmentPresenter extends BasePresenter<AbilityFragmentContract.View> implements AbilityFragmentContract.Presenter {

    @Override
    public void requestAbility() {
        // The unbound method reference takes the attached view and the result, so the helper
        // decides which view gets the update.
        request(QuestionsApi.getCapability().subscribeOn(AndroidSchedulers.mainThread()),
                AbilityFragmentContract.View::updateAbility);
    }

    @Override
    public void requestTotalPredictionRnakList(int topN) {
        request(QuestionsApi.getTotalRankList(topN).subscribeOn(AndroidSchedulers.mainThread()),
                AbilityFragmentContract.View::updatePredictionRank);
    }
}
