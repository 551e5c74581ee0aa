/*
 * Holds one rich-text item with its id, name, read duration and text size. The id is kept as a
 * string even though the sample shows a number, and the string getters go through
 * ValueUtils.nonNullString.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

public class RichTextDetial implements ApiResponseModel {

    /**
     * id : 553
     * name : gg
     * readDuration : 1
     * richText :
     * textSize : 16
     */

    private String id;
    private String name;
    private int readDuration;
    private String richText;
    private int    textSize;

    public String getId(){
        return ValueUtils.nonNullString(id);
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getReadDuration() {
        return readDuration;
    }

    public String getRichText() {
        return ValueUtils.nonNullString(richText);
    }

    public int getTextSize() {
        return textSize;
    }

}
