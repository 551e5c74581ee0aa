/*
 * Caches one VipAdvertisement as JSON: set serializes it, get parses whatever string is stored,
 * and clear drops the key. If nothing was saved, get parses an empty string and returns that
 * result directly, with no fallback object.
 */
package com.valrevio.kdtk.main.pref;

import android.content.Context;

import com.valrevio.kdtk.core.pref.BasePref;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.main.model.VipAdvertisement;

public class VipAdvertisementPref extends BasePref {

    private static final String KEY = "kdtk_vip_advertisement";

    public static VipAdvertisement get(Context ctx) {
        String str = PrefHelper.getPref(ctx).getString(KEY, "");
        return ObjectUtils.fromJson(str, VipAdvertisement.class);
    }

    public static void set(Context ctx, VipAdvertisement vipAdvertisement) {
        String str = ObjectUtils.toJson(vipAdvertisement);
        PrefHelper.getEditor(ctx).putString(KEY, str).apply();
    }

    public static void clear(Context ctx) {
        PrefHelper.getEditor(ctx).remove(KEY).apply();
    }

}
