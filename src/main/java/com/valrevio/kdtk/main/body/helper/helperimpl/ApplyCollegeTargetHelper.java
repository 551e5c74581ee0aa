/*
 * Strategy for picking a target college: it asks the presenter for every province, lists colleges
 * on the right, and leaves clicks to the activity.
 */
package com.valrevio.kdtk.main.body.helper.helperimpl;

import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;
import com.valrevio.kdtk.main.module.view.fragment.SetTargetCollegeFragment;

/**
 * 选报考院校：左侧省份，右侧该省的院校，选中的院校交回上一页
 */
public class ApplyCollegeTargetHelper extends BaseApplyTargetHelper {

    public ApplyCollegeTargetHelper(SetTargetCollegeActivity activity) {
        super(activity);
    }

    @Override
    public void requestData(String collegeCode) {
        // collegeCode is ignored, because the province list does not depend on any college.
        activity.getPresenter().requestApllyAllProvince();
    }

    @Override
    protected int kind() {
        return SetTargetCollegeFragment.KIND_COLLEGE;
    }
}
