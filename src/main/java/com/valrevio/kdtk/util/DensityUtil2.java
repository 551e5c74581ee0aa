/*
 * Converts dp to whole pixels with the device's display density, rounding to the nearest pixel.
 */
package com.valrevio.kdtk.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp与像素的换算。
 */
public class DensityUtil2 {

    /**
     * dp换成像素(四舍五入)。
     */
    public static int dipToPixels(Resources resources, float dip) {
        // Math.round picks the nearest integer: 1.5dp at density 1.5 is 2.25, which becomes 2px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics()));
    }

    /**
     * 同dipToPixels。
     */
    public static int dp2px(Resources resources, float dp) {
        return dipToPixels(resources, dp);
    }
}
