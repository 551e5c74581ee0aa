/*
 * Event sent after messages are read; index is fixed at construction and tells listeners which of
 * the two cases applies.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 消息已读：index 1 = 全部已读（隐藏未读角标），2 = 读了一条（重新取未读数）
 */
public class ReadMessageEvent implements EventModel {
    private int index;

    public ReadMessageEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
