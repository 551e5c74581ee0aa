/*
 * Contract for the target-college fragment: the presenter loads colleges by province and majors by
 * academy code, and the view receives each list through a separate update method.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;

import java.util.List;

public interface SetTargetCollegeFragmentContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateApplyColleges(List<ApplyCollege> colleges);

        void updateApplyMajors(List<ApplyMajor> majors);
    }

    interface Presenter extends BaseContract.Presenter {

        /** 某省份（空 = 全部）的报考院校 */
        void requestApllyColleges(String province);

        /** 某院系的报考专业 */
        void requestApplyMajors(String academyCode);
    }
}
