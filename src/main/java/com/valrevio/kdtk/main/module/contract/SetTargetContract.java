package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplySubject;

import java.util.List;

public interface SetTargetContract extends BaseContract {

  interface View extends BaseContract.View {

    void selectApplyCollege(ApplyCollege college);

    void selectApplyMajor(ApplyMajor major);

    void updateApplySubject(List<ApplySubject> subjects);

    void applcationDetial(ApplicationDetial applicationDetial);

    void saveSuccess();
  }

  interface Presenter extends BaseContract.Presenter {

    void requestSubject(String collegeCode, String majorCode, String year, String batch);

    /**
     * Ten subject ids are matched by position; keep the order one through ten. applyYear is an int
     * here, though requestSubject takes the year as a String.
     */
    void saveSetInfo(String collegeCode, int applyYear, String majorCode, String subjectOneid, String subjectTwoId, String subjectThreeId,
        String subjectFourId, String subjectFiveId, String subjectSixId, String subjectSevenId, String subjectEightId,
        String subjectNineId, String subjectTenId);

    /**
     * Pairs with stopEvent.
     */
    void listenEvent();

    void stopEvent();

    void requestInfo();
  }

}
