/*
 * Stand-in for an obfuscated Volley class (com.a.a.a.t = com.android.volley.toolbox.StringRequest).
 */
package com.a.a.a;

import com.a.a.i;
import com.a.a.l;
import com.a.a.n;

import java.io.UnsupportedEncodingException;

public class t extends l<String> {

    private final n.b_2<String> listener;

    public t(int method, String url, n.b_2<String> listener, n.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected n<String> parseNetworkResponse(i response) {
        String parsed;
        try {
            parsed = new String(response.b, h.parseCharset(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return n.success(parsed, h.parseCacheHeaders(response));
    }
}
