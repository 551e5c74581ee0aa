/*
 * Event wrapping the chosen ApplyCollege; it holds the reference, so listeners see the same
 * instance the sender passed in.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.main.model.ApplyCollege;

/**
 * 选中了一所报考院校
 */
public class ApplyCollegeEvent {

    private ApplyCollege applyCollege;

    public ApplyCollegeEvent(ApplyCollege applyCollege) {
        this.applyCollege = applyCollege;
    }

    public ApplyCollege getApplyCollege() {
        return applyCollege;
    }
}
