/*
 * Event wrapping the chosen ApplyMajor by reference, so listeners get the instance the sender
 * passed in.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.main.model.ApplyMajor;

/**
 * 选中了一个报考专业
 */
public class ApplyMajorEvent {

    private ApplyMajor applyMajor;

    public ApplyMajorEvent(ApplyMajor applyMajor) {
        this.applyMajor = applyMajor;
    }

    public ApplyMajor getApplyMajor() {
        return applyMajor;
    }
}
