/*
 * Contract for a college and major search screen: the presenter runs name searches, for colleges
 * or for majors within an academy, and the view gets back each result list through its own update
 * method.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;

import java.util.List;

public interface SetCollegeSearchContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateApplyCollege(List<ApplyCollege> colleges);

        void updateApplyMajor(List<ApplyMajor> majors);
    }

    interface Presenter extends BaseContract.Presenter {

        /** 按名称搜院校 */
        void requestApllyCollege(String collegeName);

        /** 按名称搜某院系（空 = 不限）的专业 */
        void requestApplyMajor(String academyCode, String majorName);
    }
}
