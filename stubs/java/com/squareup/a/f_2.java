/*
 * Stand-in for an obfuscated OkHttp 2 interface (com.squareup.a.f_2 = com.squareup.okhttp.Callback).
 */
package com.squareup.a;

import java.io.IOException;

public interface f_2 {

    void onFailure(x request, IOException e);

    void onResponse(z response) throws IOException;
}
