/*
 * Reports the screen height in pixels from the DisplayMetrics of the given activity's resources,
 * read fresh on each call.
 */
package com.valrevio.kdtk.main.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 页面所在屏幕的尺寸（做题页按屏幕高度安排材料区与题目区）
 */
public class TranslucentStatus {

    private final Activity activity;

    public TranslucentStatus(Activity activity) {
        this.activity = activity;
    }

    /**
     * 屏幕高度（像素）
     */
    public int getScreenHeight() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
