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
 * 交卷后的解析卡（全部 / 答错与未答），与 AnswerParamPref 的两个列表一一对应
 */
public class QuestionAnaylzePref extends BasePref {

    private static final String KEY_ALL = "kdtk_question_analyze_all";
    private static final String KEY_ERROR = "kdtk_question_analyze_error";
    private static final TypeToken typeToken = new TypeToken<List<ChoiceAnswer>>() {
    };

    @NonNull
    private static List<ChoiceAnswer> get(Context ctx, String key) {
        String str = PrefHelper.getPref(ctx).getString(key, "");
        List<ChoiceAnswer> list = (List<ChoiceAnswer>) ObjectUtils.fromJson(str, typeToken);
        if (list == null) list = new ArrayList<>();
        return list;
    }

    private static void set(Context ctx, String key, List<ChoiceAnswer> newValue) {
        PrefHelper.getEditor(ctx).putString(key, ObjectUtils.toJson(newValue)).apply();
    }

    @NonNull
    public static List<ChoiceAnswer> getAll(Context ctx) {
        return get(ctx, KEY_ALL);
    }

    public static void setAll(Context ctx, List<ChoiceAnswer> newValue) {
        set(ctx, KEY_ALL, newValue);
    }

    public static void clearAll(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY_ALL).apply();
    }

    @NonNull
    public static List<ChoiceAnswer> getError(Context ctx) {
        return get(ctx, KEY_ERROR);
    }

    public static void setError(Context ctx, List<ChoiceAnswer> newValue) {
        set(ctx, KEY_ERROR, newValue);
    }

    public static void clearError(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY_ERROR).apply();
    }
}
