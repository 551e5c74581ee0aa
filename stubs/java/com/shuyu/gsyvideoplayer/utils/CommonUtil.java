// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.utils.CommonUtil), not served by Maven
// Central: screen and size helpers.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

public class CommonUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the action bar in pixels (the theme's actionBarSize), or 0 if the theme has none. */
    public static int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
