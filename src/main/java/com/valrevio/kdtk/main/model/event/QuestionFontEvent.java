package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 做题页字号档位（"1"、"2"、"3"）
 */
public class QuestionFontEvent implements EventModel {

    private String size;

    public QuestionFontEvent(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }
}
