/*
 * Saves one IndexOneTarget as a JSON string: set serializes it with ObjectUtils.toJson, and get
 * parses the stored text back. When the key is unset, get parses an empty string. Unlike
 * VipInfoPref, no default object is substituted here.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.IndexOneTarget;

public class IndexTargetPref extends BasePref {

    private static final String KEY = "kdtk_index_target_info";

    public static IndexOneTarget get(Context ctx) {
        String str = PrefHelper.getPref(ctx).getString(KEY, "");
        return ObjectUtils.fromJson(str, IndexOneTarget.class);
    }

    public static void set(Context ctx, IndexOneTarget newValue) {
        String str = ObjectUtils.toJson(newValue);
        PrefHelper.getEditor(ctx).putString(KEY, str).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }

}
