/*
 * Stores VipInfo as a JSON string under one key. set serializes it through ObjectUtils and saves
 * it with apply; get parses it back, and clear removes it.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.VipInfo;

public class VipInfoPref extends BasePref {

    private static final String KEY = "kdtk_vip_info";

    public static VipInfo get(Context ctx) {
        String str = PrefHelper.getPref(ctx).getString(KEY, "");
        VipInfo vipInfo = ObjectUtils.fromJson(str, VipInfo.class);
        // When nothing is stored or parsing yields null, a fresh VipInfo is returned, so get never
        // returns null.
        if (vipInfo == null) {
            vipInfo = new VipInfo();
        }
        return vipInfo;
    }

    public static void set(Context ctx, VipInfo newValue) {
        String str = ObjectUtils.toJson(newValue);
        PrefHelper.getEditor(ctx).putString(KEY, str).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }

}
