package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 切换到指定页（id："1"、"2"…）
 */
public class IndexEvent implements EventModel {

    private String id;

    public IndexEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
