/*
 * Event carrying the analysis page's font level as an int, set at construction and read back
 * unchanged.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 解析页字号档位（1、2、3）
 */
public class AnalyzeFontEvent implements EventModel {

    private int fontSize;

    public AnalyzeFontEvent(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }
}
