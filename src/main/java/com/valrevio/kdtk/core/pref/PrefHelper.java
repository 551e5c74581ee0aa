/*
 * Gives every preference wrapper the same private file, kdtk_pref. It is opened through the
 * application context, so any Context, including an Activity, reaches one shared file.
 */
package com.valrevio.kdtk.core.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各 XxxPref 共用的偏好设置文件
 */
public class PrefHelper {

    private static final String PREF_NAME = "kdtk_pref";

    public static SharedPreferences getPref(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context ctx) {
        return getPref(ctx).edit();
    }
}
