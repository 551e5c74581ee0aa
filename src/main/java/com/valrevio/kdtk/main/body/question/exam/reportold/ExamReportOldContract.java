/*
 * Links the old answer report screen to a presenter that submits the answers and gets back the
 * graded result.
 */
package com.valrevio.kdtk.main.body.question.exam.reportold;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.PracticeModel;

/**
 * 旧版答题报告：交卷（服务器判分）后显示标题、题数、得分与答题卡
 */
public interface ExamReportOldContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * Receives the graded result of requestData.
         */
        void updateReport(PracticeModel practiceModel);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * @param userExercise 交卷的 JsonParameter（首字母大写的 JSON）
         */
        void requestData(String userExercise);
    }
}
