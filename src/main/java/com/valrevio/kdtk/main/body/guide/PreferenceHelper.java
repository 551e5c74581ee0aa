/*
 * Static helpers over SharedPreferences: each call opens a private preferences file by name and
 * reads or writes a single String or boolean key.
 */
package com.valrevio.kdtk.main.body.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写偏好设置（文件名一般为 SPConstants.SHARED_PREFERENCE_NAME）
 */
public final class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        // Going through the application context means the lookup holds no Activity; the same file
        // name gives the same SharedPreferences instance on every call.
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value, but a failed write is not reported.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }
}
