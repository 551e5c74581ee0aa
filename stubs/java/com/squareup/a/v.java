/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.v = com.squareup.okhttp.OkHttpClient),
 * handing the work on to the served OkHttp 2 (com.squareup.okhttp:okhttp).
 */
package com.squareup.a;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class v {

    final OkHttpClient client = new OkHttpClient();

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        client.setConnectTimeout(timeout, unit);
    }

    public void setWriteTimeout(long timeout, TimeUnit unit) {
        client.setWriteTimeout(timeout, unit);
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        client.setReadTimeout(timeout, unit);
    }

    public e newCall(x request) {
        return new e(client.newCall(request.request));
    }
}
