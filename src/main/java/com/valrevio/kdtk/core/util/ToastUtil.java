/*
 * Shows short toasts, either on a given context or on the app's current activity taken from
 * AppManager.
 */
package com.valrevio.kdtk.core.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.valrevio.kdtk.main.body.guide.AppManager;

/**
 * 短提示
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在当前页面上提示
     *
     * @param debugOnly true 时只在调试版本提示（调试用的提示）
     */
    public static void ShortToast(String msg, boolean debugOnly) {
        // Messages marked debug-only are dropped in release builds.
        if (debugOnly && !AppUtils.isDebug()) {
            return;
        }
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity != null) {
            // The toast uses the application context, and nothing is shown when no activity is
            // current.
            showShort(activity.getApplicationContext(), msg);
        }
    }
}
