package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;
import com.valrevio.kdtk.main.model.ApplyCollege;

/**
 * 选中的报考院校
 */
public class ApplyCollegeEvent implements EventModel {

    private ApplyCollege applyCollege;

    public ApplyCollegeEvent(ApplyCollege applyCollege) {
        this.applyCollege = applyCollege;
    }

    public ApplyCollege getApplyCollege() {
        return applyCollege;
    }
}
