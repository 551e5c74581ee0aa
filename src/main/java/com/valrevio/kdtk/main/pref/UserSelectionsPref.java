package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.AnswerParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 本次交卷提交的作答，报告页按提交的顺序与服务器的判分一一对应
 */
public class UserSelectionsPref extends BasePref {

    private static final String KEY_ALL = "kdtk_user_selections_all";

    private static final TypeToken typeToken = new TypeToken<List<AnswerParam>>() {
    };

    @NonNull
    private static List<AnswerParam> get(Context ctx, String key) {
        String str = PrefHelper.getPref(ctx).getString(key, "");
        List<AnswerParam> list = (List<AnswerParam>) ObjectUtils.fromJson(str, typeToken);
        if (list == null) list = new ArrayList<>();
        return list;
    }

    private static void set(Context ctx, String key, List<AnswerParam> newValue) {
        PrefHelper.getEditor(ctx).putString(key, ObjectUtils.toJson(newValue)).apply();
    }

    @NonNull
    public static List<AnswerParam> getAll(Context ctx) {
        return get(ctx, KEY_ALL);
    }

    public static void setAll(Context ctx, List<AnswerParam> newValue) {
        set(ctx, KEY_ALL, newValue);
    }

    public static void clearAll(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY_ALL).apply();
    }
}
