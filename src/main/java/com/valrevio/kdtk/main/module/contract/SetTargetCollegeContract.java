/*
 * Declares the MVP pair for choosing a target college. The Presenter loads provinces, academies
 * for a college code, and top content for a position. The View receives each as its own type.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ApplyAcademy;
import com.valrevio.kdtk.main.model.ApplyAllProvince;
import com.valrevio.kdtk.main.model.ProfessionalTopContent;

import java.util.ArrayList;

public interface SetTargetCollegeContract extends BaseContract {

  interface View extends BaseContract.View {

    /**
     * Takes ArrayList rather than List, so callers must supply that concrete type.
     */
    void updateApplyAllProvince(ArrayList<ApplyAllProvince> provinces);

    void updateApplyAcademy(ArrayList<ApplyAcademy> academies);

    void updateTopContent(ProfessionalTopContent content);
  }

  interface Presenter extends BaseContract.Presenter {

    void requestApllyAllProvince();

    /**
     * Takes a college code string, while requestTopContent takes an int position.
     */
    void requestApllyAcademy(String collegeCode);

    void requestTopContent(int position);
  }

}
