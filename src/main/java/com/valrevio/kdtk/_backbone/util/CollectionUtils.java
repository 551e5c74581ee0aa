/*
 * Performs a linear search that returns the first element a predicate accepts.
 */
package com.valrevio.kdtk._backbone.util;

import android.support.annotation.Nullable;

import java.util.Collection;

import rx.functions.Func1;

/**
 * Utilities related to Collection operations.
 */
public class CollectionUtils {

    @Nullable
    public static <T> T findInCollection(Collection<T> collection, Func1<T, Boolean> predicate) {
        // A null collection, an empty one, or no match all yield null. A matching element that is
        // itself null also yields null, so callers cannot tell these cases apart.
        if (collection != null) {
            for (T item : collection) {
                if (predicate.call(item)) {
                    return item;
                }
            }
        }
        return null;
    }

}
