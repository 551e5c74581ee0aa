package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 做题页翻到下一题
 */
public class PageIndexEvent implements EventModel {

    private String index;

    public PageIndexEvent(String index) {
        this.index = index;
    }
}
