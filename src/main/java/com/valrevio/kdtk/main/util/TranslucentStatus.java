package com.valrevio.kdtk.main.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具：按所在 Activity 的显示区域给出屏幕高度（像素）。
 */
public class TranslucentStatus {
    private Activity activity;

    public TranslucentStatus(Activity activity) {
        this.activity = activity;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
