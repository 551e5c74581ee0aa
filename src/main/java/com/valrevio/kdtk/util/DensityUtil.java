/*
 * Converts dp to pixels with the device's display density and returns an unrounded float; 2dp at
 * density 3 gives 6.0.
 */
package com.valrevio.kdtk.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp换成像素(不取整, 调用处自己转换)。
 */
public class DensityUtil {

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
