package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 模块需要刷新（type）
 */
public class UpdateModuleEvent implements EventModel {

    private int type;

    public UpdateModuleEvent(int type) {
        this.type = type;
    }
}
