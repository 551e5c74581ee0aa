/*
 * Holds fixed app build facts and reads the device SDK level, then joins them with OkHttp's own
 * user agent into one User-Agent string.
 */
package com.valrevio.kdtk.core.util;

import android.os.Build;

import java.util.Locale;

import okhttp3.internal.Version;

/**
 * 自定义的工具类。
 */
public final class AppUtils {

    public static boolean isDebug() {
        return false;
    }

    public static int getVersionCode() {
        return 74;
    }

    public static String getVersionName() {
        return "5.2.1";
    }

    public static String getAppPackageName() {
        return "com.valrevio.kdtk";
    }

    @SuppressWarnings("WeakerAccess")
    public static  int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取User-Agent。
     */
    public static String getUserAgentString(String appShortName) {
        // For appShortName "kd" on SDK 28 this gives "kd/5.2.1 (com.valrevio.kdtk; build:74
        // Android 28) " followed by OkHttp's agent; the default locale also decides how the %d
        // numbers are written.
        return String.format(Locale.getDefault(), "%s/%s (%s; build:%d Android %d) %s",
                appShortName, getVersionName(),
                getAppPackageName(),
                getVersionCode(), getAndroidVersion(), Version.userAgent());
    }


}
