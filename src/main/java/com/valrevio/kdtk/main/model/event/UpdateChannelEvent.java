package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 频道需要刷新（type）
 */
public class UpdateChannelEvent implements EventModel {

    private int type;

    public UpdateChannelEvent(int type) {
        this.type = type;
    }
}
