/*
 * Strategy for browsing major information: provinces on the left and colleges on the right, but
 * tapping a college opens SetTargetMajorActivity instead of handing a choice back.
 */
package com.valrevio.kdtk.main.body.helper.helperimpl;

import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;
import com.valrevio.kdtk.main.module.view.activity.SetTargetMajorActivity;
import com.valrevio.kdtk.main.module.view.fragment.SetTargetCollegeFragment;

/**
 * 专业资料：左侧省份，右侧该省的院校；点院校进入该院校的专业列表（专业再进资料列表）
 */
public class ProfesionalInfoCollegeTargetHelper extends BaseApplyTargetHelper {

    public ProfesionalInfoCollegeTargetHelper(SetTargetCollegeActivity activity) {
        super(activity);
    }

    @Override
    public void requestData(String collegeCode) {
        activity.getPresenter().requestApllyAllProvince();
    }

    @Override
    protected int kind() {
        return SetTargetCollegeFragment.KIND_COLLEGE;
    }

    @Override
    protected SetTargetCollegeFragment.OnCheckTargetItemListener itemListener() {
        // Replaces the activity default, so the tapped college never reaches the activity's
        // handler; only rightItem's code is passed on to SetTargetMajorActivity.
        return new SetTargetCollegeFragment.OnCheckTargetItemListener() {
            @Override
            public void onCheckTargetItem(int currentLeftPosition, int rightPosition, ApplyTarget leftItem, ApplyTarget rightItem) {
                SetTargetMajorActivity.start(activity, rightItem.getCode(), 1);
            }
        };
    }
}
