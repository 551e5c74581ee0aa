/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.y = com.squareup.okhttp.RequestBody).
 */
package com.squareup.a;

import com.squareup.okhttp.RequestBody;

public class y {

    final RequestBody body;

    y(RequestBody body) {
        this.body = body;
    }
}
