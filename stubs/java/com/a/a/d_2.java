/*
 * Stand-in for an obfuscated Volley class (com.a.a.d_2 = com.android.volley.DefaultRetryPolicy);
 * com.a.a.l hands its values on to the served Volley's DefaultRetryPolicy.
 */
package com.a.a;

public class d_2 {

    final int timeoutMs;
    final int maxRetries;
    final float backoffMultiplier;

    public d_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
