/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.z = com.squareup.okhttp.Response).
 */
package com.squareup.a;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public class z {

    private final Response response;

    z(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public String header(String name, String defaultValue) {
        return response.header(name, defaultValue);
    }

    public aa body() {
        final ResponseBody body = response.body();
        return new aa() {
            @Override
            public t contentType() {
                MediaType type = body.contentType();
                return type != null ? new t(type) : null;
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public c.e_2 source() throws IOException {
                return new c.e_2(body.source());
            }
        };
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
