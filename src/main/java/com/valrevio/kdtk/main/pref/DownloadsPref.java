/*
 * Keeps the download records as one JSON list in shared preferences. get deserialises with the
 * captured List<Download> type and replaces null with an empty list, and set overwrites the whole
 * list.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.Download;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务记录（一个 JSON 列表）；没有保存时读出空列表
 */
public final class DownloadsPref extends BasePref {

    private static final String KEY = "kdtk_downloads";

    /**
     * Needed so Gson builds Download elements instead of generic maps.
     */
    private static final TypeToken typeToken = new TypeToken<List<Download>>() {
    };

    @NonNull
    public static List<Download> get(Context ctx) {
        List<Download> list = ObjectUtils.fromJson(PrefHelper.getPref(ctx).getString(KEY, ""), typeToken);
        return list == null ? new ArrayList<Download>() : list;
    }

    /**
     * Saves the whole list, so changing one record means get, modify, then set.
     */
    public static void set(Context ctx, List<Download> newValue) {
        PrefHelper.getEditor(ctx).putString(KEY, ObjectUtils.toJson(newValue)).apply();
    }
}
