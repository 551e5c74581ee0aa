/*
 * Pairs the rank screen's four requests with its view callbacks. Both prediction requests report
 * through the single updatePredictionRank, and all four share updateFail, so those callbacks alone
 * do not show which request produced them.
 */
package com.valrevio.kdtk.main.body.rank;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.PredictionRankModel;
import com.valrevio.kdtk.main.model.QuestionsIndexRank;
import com.valrevio.kdtk.main.model.RankListModel;

/**
 * 排行榜：章节练习、试卷练习、总预测分和单科预测分四种请求及其回调
 */
public interface RankListContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {
        void requestRankList(int channelId);

        void requestQuestionRankList(int paperId);

        void requestTotalPredictionRnakList(int topN);

        /**
         * Takes the same topN as the total request, plus the subject to rank within.
         */
        void requestSiglePredictionRankList(int topN, int subjectId);
    }

    interface View extends BaseContract.View {
        void updateRankList(RankListModel rankListModel);

        void updateQuestionRankList(QuestionsIndexRank questionsIndexRank);

        void updateFail(String msg);

        void updatePredictionRank(PredictionRankModel predictionRankModel);
    }
}
