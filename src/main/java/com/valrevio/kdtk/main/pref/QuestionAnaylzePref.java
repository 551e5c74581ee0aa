/*
 * Stores a session's answer-sheet entries as two JSON lists in shared preferences, one for all
 * entries and one for wrong entries. read deserialises with the captured List<ChoiceAnswer> type
 * and returns a new empty list for null, and writes use apply().
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.ChoiceAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次做题的答题卡（解析页用）：全部（KEY_ALL）与做错的（KEY_ERROR）各存一个 JSON 列表；没有保存时读出空列表。
 */
public final class QuestionAnaylzePref extends BasePref {

    private static final String KEY_ALL = "kdtk_question_analyze_all";

    private static final String KEY_ERROR = "kdtk_question_analyze_error";

    /**
     * Captures List<ChoiceAnswer> so Gson builds ChoiceAnswer elements.
     */
    private static final TypeToken typeToken = new TypeToken<List<ChoiceAnswer>>() {
    };

    @NonNull
    private static List<ChoiceAnswer> read(Context ctx, String key) {
        List<ChoiceAnswer> list = ObjectUtils.fromJson(PrefHelper.getPref(ctx).getString(key, ""), typeToken);
        // A null result becomes a fresh list, so the @NonNull return holds.
        return list == null ? new ArrayList<ChoiceAnswer>() : list;
    }

    @NonNull
    public static List<ChoiceAnswer> getAll(Context ctx) {
        return read(ctx, KEY_ALL);
    }

    public static void setAll(Context ctx, List<ChoiceAnswer> newValue) {
        PrefHelper.getEditor(ctx).putString(KEY_ALL, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clearAll(Context ctx) {
        // Removing the key means the next getAll returns an empty list.
        PrefHelper.getEditor(ctx).remove(KEY_ALL).apply();
    }

    @NonNull
    public static List<ChoiceAnswer> getError(Context ctx) {
        return read(ctx, KEY_ERROR);
    }

    public static void setError(Context ctx, List<ChoiceAnswer> newValue) {
        PrefHelper.getEditor(ctx).putString(KEY_ERROR, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clearError(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY_ERROR).apply();
    }
}
