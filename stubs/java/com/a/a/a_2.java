/*
 * Stand-in for an obfuscated Volley class (com.a.a.a_2 = com.android.volley.AuthFailureError).
 */
package com.a.a;

public class a_2 extends s {

    public a_2(String message) {
        super(message);
    }
}
