/*
 * Stand-in for an obfuscated Volley class (com.a.a.i = com.android.volley.NetworkResponse): the
 * fields the app reads (b = data, c = headers) over the served Volley's response.
 */
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class i {

    /** statusCode */
    public final int a;
    /** data */
    public final byte[] b;
    /** headers */
    public final Map<String, String> c;

    final NetworkResponse response;

    public i(int statusCode, byte[] data, Map<String, String> headers) {
        this(new NetworkResponse(statusCode, data, headers, false));
    }

    i(NetworkResponse response) {
        this.a = response.statusCode;
        this.b = response.data;
        this.c = response.headers;
        this.response = response;
    }

    /** the served Volley's response with these fields */
    public NetworkResponse toVolley() {
        return response;
    }
}
