/*
 * Stand-in for an obfuscated Volley class (com.a.a.n = com.android.volley.Response); the result is
 * handed on to the served Volley's Response by com.a.a.l.
 */
package com.a.a;

import com.android.volley.Cache;

public class n<T> {

    /** Response.Listener */
    public interface b_2<T> {
        void onResponse(T response);
    }

    /** Response.ErrorListener */
    public interface a_2 {
        void onErrorResponse(s error);
    }

    final T result;
    final Cache.Entry cacheEntry;
    final s error;

    private n(T result, Cache.Entry cacheEntry, s error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> n<T> success(T result, Cache.Entry cacheEntry) {
        return new n<T>(result, cacheEntry, null);
    }

    public static <T> n<T> error(s error) {
        return new n<T>(null, null, error);
    }

    /** isSuccess */
    boolean a() {
        return error == null;
    }
}
