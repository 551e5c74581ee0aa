/*
 * Strategy for picking a major within one college: that college's departments go on the left,
 * majors on the right, and the activity handles clicks.
 */
package com.valrevio.kdtk.main.body.helper.helperimpl;

import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;
import com.valrevio.kdtk.main.module.view.fragment.SetTargetCollegeFragment;

/**
 * 选报考专业：左侧该院校的院系，右侧院系下的专业，选中的院系与专业交回上一页
 */
public class ApplyMajorTargetHelper extends BaseApplyTargetHelper {

    public ApplyMajorTargetHelper(SetTargetCollegeActivity activity) {
        super(activity);
    }

    @Override
    public void requestData(String collegeCode) {
        // Here collegeCode matters: it chooses whose departments the presenter loads.
        activity.getPresenter().requestApllyAcademy(collegeCode);
    }

    @Override
    protected int kind() {
        return SetTargetCollegeFragment.KIND_MAJOR;
    }
}
