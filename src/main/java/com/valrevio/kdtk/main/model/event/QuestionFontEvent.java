/*
 * Event carrying the font level as a string, fixed at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 做题页字号变化（字号档位）
 */
public class QuestionFontEvent {

    private String size;

    public QuestionFontEvent(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }
}
