/*
 * Declares the calls between the mock-exam report screen and its presenter: submit answers or
 * fetch history for a simulateId, both answered through updateReport.
 */
package com.valrevio.kdtk.main.body.mokao;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.MoKaoReportModel;

public interface MoKaoReportContract extends BaseContract {
    interface Presenter extends BaseContract.Presenter{
        void requestMoKaoData(int simulateId,String userExercise);
        void requestMoKaoHistory(int simulateId);
    }
    interface View extends BaseContract.View{
        void updateReport(MoKaoReportModel model);
    }
}
