/*
 * Links the answer report screen to a presenter that submits the answers and returns the graded
 * result. The view also has a callback that takes a gift.
 */
package com.valrevio.kdtk.main.body.question.exam.report;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.PracticeModel;
import com.valrevio.kdtk.main.model.ReportGift;

/**
 * 答题报告：交卷（服务器判分）后显示正确率与答题卡
 */
public interface ExamReportContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * Called with the graded result of requestData.
         */
        void updateReport(PracticeModel practiceModel);

        void updateGift(ReportGift reportGift);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * @param userExercise 交卷的 JsonParameter（首字母大写的 JSON）
         */
        void requestData(String userExercise);
    }
}
