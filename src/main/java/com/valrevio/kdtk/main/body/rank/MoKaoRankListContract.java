package com.valrevio.kdtk.main.body.rank;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.MoKaoRank;

/**
 * Pairs the rank screen's presenter and view: the presenter fetches a mock exam's rank list by id
 * and hands the result to the view.
 */
public interface MoKaoRankListContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {
        void requestMoKaoRankList(int simulateId);
    }

    interface View extends BaseContract.View {
        void updateMoKaoRankList(MoKaoRank moKaoRankListModel);
    }

}
