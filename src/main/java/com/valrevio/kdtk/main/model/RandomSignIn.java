/*
 * Holds a sign-in result with a picture, two texts named appropriate and avoid, a copywriting text
 * and a leftDay count. Each string getter goes through ValueUtils.nonNullString, while leftDay is
 * returned as stored and is 0 when never set.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

public class RandomSignIn  implements ApiResponseModel {

    /**
     * picture :
     * appropriate :
     * avoid :
     * copywriting :
     * leftDay : 1
     */

    private String picture;
    private String appropriate;
    private String avoid;
    private String copywriting;
    private int leftDay;

    public String getPicture() {
        return ValueUtils.nonNullString(picture);
    }

    public String getAppropriate() {
        return ValueUtils.nonNullString(appropriate);
    }

    public String getAvoid() {
        return ValueUtils.nonNullString(avoid);
    }

    public String getCopywriting() {
        return ValueUtils.nonNullString(copywriting);
    }

    public int getLeftDay() {
        return leftDay;
    }

}
