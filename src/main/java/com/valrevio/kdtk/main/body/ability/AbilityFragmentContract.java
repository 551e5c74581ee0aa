/*
 * The contract between the ability page and its presenter: the presenter fetches two independent
 * results, and the view receives each one through its own update method.
 */
package com.valrevio.kdtk.main.body.ability;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CapabilityAnalyse;
import com.valrevio.kdtk.main.model.PredictionRankModel;

/**
 * 能力分析：我的能力分析与预测分总榜的前几名
 */
public interface AbilityFragmentContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateAbility(CapabilityAnalyse capabilityAnalyse);

        void updatePredictionRank(PredictionRankModel predictionRankModel);
    }

    /**
     * Each request ends in the matching View update method.
     */
    interface Presenter extends BaseContract.Presenter {

        void requestAbility();

        /**
         * 预测分总榜的前 topN 名与我的名次
         */
        void requestTotalPredictionRnakList(int topN);
    }
}
