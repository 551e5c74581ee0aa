/*
 * Stores and reads a single string under a fixed key through PrefHelper. get returns an empty
 * string when no value has been stored.
 */
package com.valrevio.kdtk._backbone.pref;

import android.content.Context;

/**
 * Demo preference file
 */
final class DemoPref extends BasePref {

    private static final String KEY = "__demo";

    public static void set(Context ctx, String newValue) {
        PrefHelper.getEditor(ctx).putString(KEY, newValue).commit();
    }

    public static String get(Context ctx) {
        return PrefHelper.getPref(ctx).getString(KEY, "");
    }

}
