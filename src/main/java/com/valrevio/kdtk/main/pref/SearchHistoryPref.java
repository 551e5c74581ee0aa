/*
 * Keeps the search history as one JSON string in preferences, read back as a list of Keyword.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.valrevio.kdtk._backbone.pref.BasePref;
import com.valrevio.kdtk._backbone.pref.PrefHelper;
import com.valrevio.kdtk._backbone.util.ObjectUtils;
import com.valrevio.kdtk.main.model.Keyword;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPref extends BasePref {

    private static final String KEY = "kdtk_search_history";

    /**
     * The anonymous subclass keeps the generic type List<Keyword>, so Gson can rebuild the
     * elements as Keyword objects.
     */
    private static final TypeToken typeToken = new TypeToken<List<Keyword>>() {
    };

    @NonNull
    public static List<Keyword> get(Context ctx) {
        final String str = PrefHelper.getPref(ctx).getString(KEY, "");
        List<Keyword> keywords = (List<Keyword>) ObjectUtils.fromJson(str, typeToken);
        if (keywords == null) keywords = new ArrayList<>();
        return keywords;
    }

    /**
     * Overwrites the whole stored list; apply writes to disk in the background.
     */
    public static void set(Context ctx, List<Keyword> newValue) {
        final String str = ObjectUtils.toJson(newValue);
        PrefHelper.getEditor(ctx).putString(KEY, str).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }
}
