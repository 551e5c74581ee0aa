/*
 * Holds the question page's font-size level as a string, set once in the constructor with no
 * setter to change it.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 做题页字号档位："1"、"2"、"3"
 */
public class TextFountSize implements AppInnerModel {

    private String textFont;

    public TextFountSize(String textFont) {
        this.textFont = textFont;
    }

    public String getTextFont() {
        return textFont;
    }
}
