/*
 * Keeps course-search keywords as one JSON list in shared preferences. get replaces null with an
 * empty list, set overwrites the whole list, and clear removes the key.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.Keyword;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索历史（一个 JSON 列表）
 */
public final class SearchCourseHistoryPref extends BasePref {

    private static final String KEY = "kdtk_search_course_history";

    /**
     * Captures List<Keyword> for Gson.
     */
    private static final TypeToken typeToken = new TypeToken<List<Keyword>>() {};

    /**
     * 没有历史或解析失败时返回空列表
     */
    @NonNull
    public static List<Keyword> get(Context ctx) {
        List<Keyword> keywords = ObjectUtils.fromJson(PrefHelper.getPref(ctx).getString(KEY, ""), typeToken);
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        return keywords;
    }

    public static void set(Context ctx, List<Keyword> newValue) {
        // Order and length are kept exactly as given; nothing here trims or de-duplicates.
        PrefHelper.getEditor(ctx).putString(KEY, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
