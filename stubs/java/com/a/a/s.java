/*
 * Stand-in for an obfuscated Volley class (com.a.a.s = com.android.volley.VolleyError).
 */
package com.a.a;

import com.android.volley.VolleyError;

public class s extends Exception {

    /** networkResponse */
    public final i a;

    public s() {
        a = null;
    }

    public s(i response) {
        a = response;
    }

    public s(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        a = null;
    }

    public s(String exceptionMessage) {
        super(exceptionMessage);
        a = null;
    }

    public s(Throwable cause) {
        super(cause);
        a = null;
    }

    /** The error of this kind behind a served Volley error: the app's own one, or one wrapping it. */
    static s from(VolleyError error) {
        if (error.getCause() instanceof s) {
            return (s) error.getCause();
        }
        return new s(error.getMessage(), error);
    }
}
