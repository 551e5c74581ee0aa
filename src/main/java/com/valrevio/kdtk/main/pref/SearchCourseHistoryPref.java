package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.Keyword;

import java.util.List;

/**
 * 课程搜索历史（一个 JSON 列表）
 */
public final class SearchCourseHistoryPref extends BasePref {

    private static final String KEY = "kdtk_search_course_history";

    public static void set(Context ctx, List<Keyword> newValue) {
        PrefHelper.getEditor(ctx).putString(KEY, ObjectUtils.toJson(newValue)).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
