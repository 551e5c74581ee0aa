/*
 * Dereferences a possibly null WeakReference. It returns null if the reference itself is null or
 * if its referent has been cleared.
 */
package com.valrevio.kdtk._backbone.util;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Utilities related to {@see java.lang.ref.WeakReference }(s).
 */
public class WeakRefUtils {

    @Nullable
    public static <T> T fromWeakRef(WeakReference<T> weakRef, Class clazz) {
        if (weakRef == null) {
            return null;
        }
        return weakRef.get();
    }


}
