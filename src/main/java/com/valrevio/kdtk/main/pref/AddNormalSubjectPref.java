/*
 * Stores one boolean flag in the app preferences from PrefHelper, reading false when the key is
 * unset; set and clear go through the shared editor and use apply, so writes are saved
 * asynchronously.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;

public final class AddNormalSubjectPref extends BasePref {

    private static final String KEY = "add_normal_subject";

    public static boolean get(Context ctx) {
        return PrefHelper.getPref(ctx).getBoolean(KEY, false);
    }

    public static void set(Context ctx, boolean isAddSubject) {
        PrefHelper.getEditor(ctx).putBoolean(KEY, isAddSubject).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }

}
