/*
 * Keeps three separate search histories, each a list of Keyword stored as a JSON string under its
 * own key. The int type picks the key the same way in get, set and clear, so callers must pass the
 * same type to read back what they wrote. get never hands back null, because a failed or missing
 * parse becomes a new empty list.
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

public class SearchSubjectHistoryPref extends BasePref {

    private static final String TKKEY = "kdtk_search_tk_subject_history";
    private static final String NOTKKEY = "kdtk_search_no_tk_subject_history";
    private static final String CANKAOSHUKEY = "kdtk_search_cankaoshu_history";

    /**
     * Captures the generic List<Keyword> type so ObjectUtils.fromJson can rebuild list elements as
     * Keyword objects.
     */
    private static final TypeToken typeToken = new TypeToken<List<Keyword>>() {};

    @NonNull
    public static List<Keyword> get(Context ctx,int type) {

        String str ;

        // 0 selects TKKEY and 1 selects NOTKKEY; any other value, such as 2 or -1, falls through
        // to CANKAOSHUKEY.
        if (type == 0){
            str = PrefHelper.getPref(ctx).getString(TKKEY, "");
        } else if (type == 1) {
            str = PrefHelper.getPref(ctx).getString(NOTKKEY, "");
        }else {
            str = PrefHelper.getPref(ctx).getString(CANKAOSHUKEY, "");
        }

        List<Keyword> keywords = ObjectUtils.fromJson(str, typeToken);
        // Replacing null with an empty list keeps the @NonNull contract, so callers can iterate or
        // add without checking.
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        return  keywords;
    }

    public static void set(Context ctx, List<Keyword> newValue, int type) {

        String str = ObjectUtils.toJson(newValue);

        if (type == 0){

            PrefHelper.getEditor(ctx).putString(TKKEY, str).apply();
        }else if (type == 1) {
            PrefHelper.getEditor(ctx).putString(NOTKKEY, str).apply();
        } else {
            PrefHelper.getEditor(ctx).putString(CANKAOSHUKEY, str).apply();
        }
    }

    public static void clear(Context ctx, int type) {

        if (type == 0) {
            PrefHelper.getEditor(ctx).remove(TKKEY).apply();
        } else if (type == 1){
            PrefHelper.getEditor(ctx).remove(NOTKKEY).apply();
        } else {
            PrefHelper.getEditor(ctx).remove(CANKAOSHUKEY).apply();
        }
    }
}
