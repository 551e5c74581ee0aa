/*
 * Supplies app metadata as hard-coded values: the debug flag, version code, version name and
 * package name. It reads the OS API level from Build and combines all of these with OkHttp's own
 * user agent into one User-Agent string. Because isDebug always returns false, any code that
 * checks it takes the non-debug path.
 */
package com.valrevio.kdtk._backbone.util;

import android.os.Build;

import java.util.Locale;

import okhttp3.internal.Version;

/**
 * Utilities related to App/OS/Environment in general.
 */
public final class AppUtils {

    public static boolean isDebug() {
        return false;
    }


    public static int getVersionCode() {
        return 41;
    }

    public static String getVersionName() {
        return "V3.0.1";
    }

    public static String getAppPackageName() {
        return "com.valrevio.kdtk";
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Example: "kdtk" on API 23 gives "kdtk/V3.0.1 (com.valrevio.kdtk; build:41 Android 23) " then
     * the OkHttp user agent.
     */
    public static String getUserAgentString(String appShortName) {
        // The default locale is applied to the %d fields as well as the string fields.
        return String.format(Locale.getDefault(), "%s/%s (%s; build:%d Android %d) %s",
                appShortName,
                getVersionName(),
                getAppPackageName(),
                getVersionCode(),
                getAndroidVersion(),
                Version.userAgent());
    }
}
