/*
 * Holds the logged-in user as UserInfo JSON in shared preferences. get deserialises it, set writes
 * it or clears it for null, and clear removes the key.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.Nullable;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.UserInfo;

/**
 * 已登录用户的信息（JSON）。没有保存时 get() 为 null，即未登录。
 */
public final class UserInfoPref extends BasePref {

    private static final String KEY = "kdtk_user_info";

    @Nullable
    public static UserInfo get(Context ctx) {
        String str = PrefHelper.getPref(ctx).getString(KEY, "");
        // Deserialised with UserInfo.class.
        return ObjectUtils.fromJson(str, UserInfo.class);
    }

    /**
     * 传入 null 等同于 clear
     */
    public static void set(Context ctx, @Nullable UserInfo newValue) {
        // Removing the key instead of storing JSON for null keeps one way of being logged out.
        if (newValue == null) {
            clear(ctx);
            return;
        }
        PrefHelper.getEditor(ctx).putString(KEY, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
