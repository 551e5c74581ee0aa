package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ApplyCollegeMajor;

import java.util.List;

public interface MajorIndexContract extends BaseContract {

  interface View extends BaseContract.View {

    void updateCollegeApplyMajor(List<ApplyCollegeMajor> applyCollegeMajors);
  }

  interface Presenter extends BaseContract.Presenter {

    /**
     * isPortrait is an int flag, not a boolean, as in SearchSubjectContract.
     */
    void requestApplyMajor(String collegeCode, int isPortrait);
  }

}
