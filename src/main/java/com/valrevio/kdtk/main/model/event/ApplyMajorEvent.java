package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;
import com.valrevio.kdtk.main.model.ApplyMajor;

/**
 * 选中的报考专业
 */
public class ApplyMajorEvent implements EventModel {

    private ApplyMajor applyMajor;

    public ApplyMajorEvent(ApplyMajor applyMajor) {
        this.applyMajor = applyMajor;
    }

    public ApplyMajor getApplyMajor() {
        return applyMajor;
    }
}
