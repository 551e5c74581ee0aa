/*
 * Stand-in for an obfuscated Volley class (com.a.a.a.h = com.android.volley.toolbox.HttpHeaderParser),
 * handing on to the served one.
 */
package com.a.a.a;

import com.a.a.i;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class h {

    public static String parseCharset(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    public static Cache.Entry parseCacheHeaders(i response) {
        return HttpHeaderParser.parseCacheHeaders(response.toVolley());
    }
}
