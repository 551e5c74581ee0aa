/*
 * Persists a single boolean that reads true until set stores otherwise; clear removes the key so
 * the next get falls back to true, and all writes use apply.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;

public final class FirstMainTuiJianPref extends BasePref {

    private static final String KEY = "kdtk_first_tuijian";

    public static boolean get(Context ctx) {
        return PrefHelper.getPref(ctx).getBoolean(KEY, true);
    }

    public static void set(Context ctx, boolean newValue) {
        PrefHelper.getEditor(ctx).putBoolean(KEY, newValue).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
