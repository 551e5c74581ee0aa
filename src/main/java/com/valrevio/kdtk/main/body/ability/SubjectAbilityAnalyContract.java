/*
 * The contract for one subject's page: two requests keyed by subject id, each answered through its
 * own View update.
 */
package com.valrevio.kdtk.main.body.ability;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CapabilityAnalyseSubject;
import com.valrevio.kdtk.main.model.PredictionRankModel;

/**
 * 单科能力分析：这一科的分析与我在这一科预测分榜上的名次
 */
public interface SubjectAbilityAnalyContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateSubjectAbilityAnaly(CapabilityAnalyseSubject capabilityAnalyseSubject);

        void updatePredictionRank(PredictionRankModel predictionRankModel);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestSubjectAnaly(int subjectId);

        /**
         * topN limits how many leading entries of the subject's ranking are requested.
         */
        void requestSiglePredictionRankList(int topN, int subjectId);
    }
}
