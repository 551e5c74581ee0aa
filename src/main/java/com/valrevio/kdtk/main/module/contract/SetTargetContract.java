/*
 * Declares the MVP pair for setting an application target. The Presenter loads subjects for a
 * college, academy, major and direction; saves the full target with nickname and avatar; loads
 * saved info; and starts or stops event listening. The View gets the chosen college or major, the
 * subject list, the saved detail and a save notice.
 */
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

    /**
     * Takes no arguments, so a save reports only that it succeeded.
     */
    void saveSuccess();
  }

  interface Presenter extends BaseContract.Presenter {

    void requestSubject(String collegeCode, String academyCode, String majorCode, String directionCode);

    /**
     * The arguments go to QuestionsApi.saveApplication in this order; applyTimes is sent as its
     * decimal string.
     */
    void saveSetInfo(String applyYear, int applyTimes, String applyCollegeCode, String applyCollegeName, String applyAcademyCode, String applyAcademyName,
        String applyMajorCode, String applyMajorName, String directionCode, String direction, String subjectCodes,
        String nickName, String avatar);

    /**
     * Pairs with stopEvent.
     */
    void listenEvent();

    void stopEvent();

    void requestInfo();
  }

}
