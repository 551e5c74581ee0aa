/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.e = com.squareup.okhttp.Call).
 */
package com.squareup.a;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class e {

    private final Call call;

    e(Call call) {
        this.call = call;
    }

    public void enqueue(final f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException ex) {
                callback.onFailure(new x(request), ex);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.onResponse(new z(response));
            }
        });
    }
}
