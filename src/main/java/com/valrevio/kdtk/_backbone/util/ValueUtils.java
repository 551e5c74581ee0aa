/*
 * Null-tolerant helpers for parsing numbers with fallback values, comparing strings, replacing
 * null strings and lists with empty ones, checking list access against bounds, and rounding a
 * double to a fixed number of decimals.
 */
package com.valrevio.kdtk._backbone.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ValueUtils {

    public static float parseFloatWithDefault(String floatStr, float defaultValue) {
        // Only NumberFormatException is caught here. Float.parseFloat(null) throws
        // NullPointerException, which propagates to the caller.
        float result = defaultValue;
        try {
            result = Float.parseFloat(floatStr);
        } catch (NumberFormatException nfe) {
            // keep the default value
        }
        return result;
    }

    public static int parseIntWithDefault(String intStr, int defaultValue) {
        // Integer.parseInt reports null as a NumberFormatException, so both null and text such as
        // "12a" return the default.
        int result = defaultValue;
        try {
            result = Integer.parseInt(intStr);
        } catch (NumberFormatException nfe) {
            // keep the default value
        }
        return result;
    }

    public static long parseLongWithDefault(String longStr, long defaultValue) {
        long result = defaultValue;
        try {
            result = Long.parseLong(longStr);
        } catch (NumberFormatException nfe) {
            // keep the default value
        }
        return result;
    }

    /**
     * Null is treated as the empty string, so null equals "" and two nulls are equal.
     */
    public static boolean strEqual(@Nullable String str1, @Nullable String str2) {
        String s1 = str1;
        if (s1 == null) {
            s1 = "";
        }
        String s2 = str2;
        if (s2 == null) {
            s2 = "";
        }
        return s2.equals(s1);
    }

    @NonNull
    public static String nonNullString(@Nullable String s) {
        return s == null ? "" : s;
    }

    @NonNull
    public static <T> List<T> nonNullList(@Nullable List<T> list) {
        // A null input yields a new empty list on each call, while a non-null list is returned
        // itself.
        return list == null ? new ArrayList<T>() : list;
    }

    public static boolean checkListItemExistAndNotNull(@Nullable List list, int index) {
        // Returns false for a null list, an index out of range, or a null element at that index.
        return list != null
                && (index >= 0 && index < list.size())
                && list.get(index) != null;
    }

    public static double fixedScaleOf(double value, int scale) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 at scale 2 rounds
        // HALF_UP to 2.68. A negative scale rounds to tens, hundreds and so on.
        BigDecimal bd = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

}
