/*
 * Stores a practice session's answers as two JSON lists in shared preferences, one for all answers
 * and one for wrong answers. Reads go through read, which deserialises with the captured
 * List<AnswerParam> type and swaps a null result for a new empty list. Writes and clears go
 * through apply().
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
 * 一次做题的作答（提交与解析页用）：全部（KEY_ALL）与做错的（KEY_ERROR）各存一个 JSON 列表；没有保存时读出空列表。
 */
public final class AnswerParamPref extends BasePref {

    private static final String KEY_ALL = "kdtk_answer_param_all";

    private static final String KEY_ERROR = "kdtk_answer_param_error";

    /**
     * Captures the generic List<AnswerParam> type, which Gson cannot recover from List.class
     * alone.
     */
    private static final TypeToken typeToken = new TypeToken<List<AnswerParam>>() {
    };

    @NonNull
    private static List<AnswerParam> read(Context ctx, String key) {
        // A null from fromJson becomes a fresh ArrayList, so callers can iterate without a null
        // check.
        List<AnswerParam> list = ObjectUtils.fromJson(PrefHelper.getPref(ctx).getString(key, ""), typeToken);
        return list == null ? new ArrayList<AnswerParam>() : list;
    }

    @NonNull
    public static List<AnswerParam> getAll(Context ctx) {
        return read(ctx, KEY_ALL);
    }

    public static void setAll(Context ctx, List<AnswerParam> newValue) {
        // apply() writes asynchronously, and the in-memory value is updated at once, so a
        // following getAll sees it.
        PrefHelper.getEditor(ctx).putString(KEY_ALL, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clearAll(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY_ALL).apply();
    }

    @NonNull
    public static List<AnswerParam> getError(Context ctx) {
        return read(ctx, KEY_ERROR);
    }

    public static void setError(Context ctx, List<AnswerParam> newValue) {
        PrefHelper.getEditor(ctx).putString(KEY_ERROR, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clearError(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY_ERROR).apply();
    }
}
