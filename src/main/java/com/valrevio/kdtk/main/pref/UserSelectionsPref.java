/*
 * Keeps the last submitted answers as one JSON list in shared preferences. getAll deserialises
 * with the captured List<AnswerParam> type and replaces null with an empty list, setAll overwrites
 * the list and clearAll removes it.
 */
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
 * 最近一次交卷时用户的作答（报告页读取）；没有保存时读出空列表。
 */
public final class UserSelectionsPref extends BasePref {

    private static final String KEY = "kdtk_user_selections";

    /**
     * Captures List<AnswerParam> for Gson.
     */
    private static final TypeToken typeToken = new TypeToken<List<AnswerParam>>() {
    };

    @NonNull
    public static List<AnswerParam> getAll(Context ctx) {
        List<AnswerParam> list = ObjectUtils.fromJson(PrefHelper.getPref(ctx).getString(KEY, ""), typeToken);
        return list == null ? new ArrayList<AnswerParam>() : list;
    }

    public static void setAll(Context ctx, List<AnswerParam> newValue) {
        PrefHelper.getEditor(ctx).putString(KEY, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clearAll(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
