/*
 * Stand-in for an obfuscated Volley class (com.a.a.a.u = com.android.volley.toolbox.Volley).
 */
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.toolbox.Volley;

public class u {

    public static m newRequestQueue(Context context) {
        return new m(Volley.newRequestQueue(context));
    }
}
