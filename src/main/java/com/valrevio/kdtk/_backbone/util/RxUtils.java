/*
 * Small RxJava helpers: one checks whether a subscription is still live, and the others log the
 * current thread's name with an optional description.
 */
package com.valrevio.kdtk._backbone.util;

import android.support.annotation.Nullable;
import android.util.Log;

import rx.Subscription;

/**
 * Utilities related to RxJava.
 */
public class RxUtils {

    /**
     * A null subscription counts as not subscribing.
     */
    public static boolean checkSubscribing(@Nullable Subscription subs) {
        return subs != null && !subs.isUnsubscribed();
    }

    public static void logThread(@Nullable String workInfo) {
        Log.d("RxUtils", "Doing " + (workInfo == null ? "" : workInfo)
                + ", thread is " + Thread.currentThread().getName());
    }

    public static void logThread() {
        logThread(null);
    }

}
