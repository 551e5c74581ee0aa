package com.valrevio.kdtk.main.body.ability;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CapabilityAnalyseSubject;

/**
 * 单科能力分析：这一科的分析与我在这一科预测分榜上的名次
 */
public interface SubjectAbilityAnalyContract extends BaseContract {

    interface View extends AbilityFragmentContract.RankView {

        void updateSubjectAbilityAnaly(CapabilityAnalyseSubject capabilityAnalyseSubject);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestSubjectAnaly(int subjectId);

        void requestSiglePredictionRankList(int topN, int subjectId);
    }
}
