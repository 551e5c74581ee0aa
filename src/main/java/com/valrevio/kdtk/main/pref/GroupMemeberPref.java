/*
 * Writes or removes the current group's member list as JSON in shared preferences; this class only
 * writes and clears it.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.Member;

import java.util.List;

/**
 * 当前群的成员（一个 JSON 列表）
 */
public final class GroupMemeberPref extends BasePref {

    private static final String KEY = "kdtk_group_members";

    public static void set(Context ctx, List<Member> newValue) {
        // Replaces any earlier list; apply() persists it asynchronously.
        PrefHelper.getEditor(ctx).putString(KEY, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
