/*
 * Pairs a Presenter request, keyed by a college code and an int batch code, with a View callback
 * that takes a list of ApplyCollegeMajor.
 */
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
     * batchCode is an int, sent as the request's type field.
     */
    void requestApplyMajor(String collegeCode, int batchCode);
  }

}
