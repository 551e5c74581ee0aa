package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 网页页需要刷新（type）
 */
public class WebViewEvent implements EventModel {

    private String type;

    public WebViewEvent(String type) {
        this.type = type;
    }
}
