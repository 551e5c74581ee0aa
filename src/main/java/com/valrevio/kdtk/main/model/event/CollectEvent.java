/*
 * Event carrying a font level as a string, fixed at construction and read through getSizeFont.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 知识点页字号档位（"1"、"2"、"3"）
 */
public class CollectEvent implements EventModel {

    private String sizeFont;

    public CollectEvent(String sizeFont) {
        this.sizeFont = sizeFont;
    }

    public String getSizeFont() {
        return sizeFont;
    }
}
