package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 取消收藏（type 为收藏的种类）
 */
public class CancleCollectEvent implements EventModel {

    private String type;

    public CancleCollectEvent(String type) {
        this.type = type;
    }
}
