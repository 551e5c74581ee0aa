/*
 * Reads or removes the current group, saved as GroupChat JSON in shared preferences; this class
 * only reads and clears that key.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.Nullable;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.GroupChat;

/**
 * 当前打开的群；没有保存时为 null
 */
public final class GroupInfoPref extends BasePref {

    private static final String KEY = "kdtk_group_info";

    @Nullable
    public static GroupChat get(Context ctx) {
        // Deserialised with GroupChat.class, since a single object needs no TypeToken.
        return ObjectUtils.fromJson(PrefHelper.getPref(ctx).getString(KEY, ""), GroupChat.class);
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
