/*
 * Reads and writes the question-page font size, stored as TextFountSize JSON in shared
 * preferences.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.Nullable;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.TextFountSize;

/**
 * 做题页字号；没有设置过时为 null
 */
public final class TextFontPref extends BasePref {

    private static final String KEY = "kdtk_text_font";

    @Nullable
    public static TextFountSize get(Context ctx) {
        return ObjectUtils.fromJson(PrefHelper.getPref(ctx).getString(KEY, ""), TextFountSize.class);
    }

    /**
     * Overwrites the stored size; apply() persists it asynchronously.
     */
    public static void set(Context ctx, TextFountSize newValue) {
        PrefHelper.getEditor(ctx).putString(KEY, ObjectUtils.toJson(newValue)).apply();
    }
}
