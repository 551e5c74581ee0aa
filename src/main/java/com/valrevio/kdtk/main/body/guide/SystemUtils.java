/*
 * Reads this app's own PackageInfo to expose its version code and version name, and turns a failed
 * lookup into a fallback value instead of an exception.
 */
package com.valrevio.kdtk.main.body.guide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用自身信息：版本号与版本名
 */
public class SystemUtils {

    /**
     * 当前应用的版本号（versionCode），取不到时为 -1
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * 当前应用的版本名（versionName），取不到时为空字符串
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can be null on its own even when the lookup succeeds, hence the second
        // check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic fields, which is all versionCode and versionName
            // need; NameNotFoundException is logged and turned into null for the callers'
            // fallbacks.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
