/*
 * Stand-in for an obfuscated Volley class (com.a.a.k = com.android.volley.ParseError).
 */
package com.a.a;

public class k extends s {

    public k(Throwable cause) {
        super(cause);
    }
}
