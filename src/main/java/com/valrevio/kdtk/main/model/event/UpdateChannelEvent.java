/*
 * Event holding one int type, set at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 章节练习后刷新章节列表
 */
public class UpdateChannelEvent {

    private int type;

    public UpdateChannelEvent(int type) {
        this.type = type;
    }
}
