/*
 * Holds a boolean preference that defaults to true while unset; set stores a value and clear
 * deletes the key, both with asynchronous apply, which brings the default back.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;

public final class FirstMainMePref extends BasePref {

    private static final String KEY = "kdtk_first_me";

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
