/*
 * Event holding one int type, set at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 专区练习后刷新模块列表
 */
public class UpdateModuleEvent {

    private int type;

    public UpdateModuleEvent(int type) {
        this.type = type;
    }
}
