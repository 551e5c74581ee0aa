/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.x = com.squareup.okhttp.Request) and its
 * builder (x.a_2), over the served OkHttp 2.
 */
package com.squareup.a;

import com.squareup.okhttp.Request;

public class x {

    final Request request;

    x(Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    /** Request.Builder */
    public static class a_2 {

        private final Request.Builder builder = new Request.Builder();

        public a_2 url(String url) {
            builder.url(url);
            return this;
        }

        public a_2 header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a_2 post(y body) {
            builder.post(body.body);
            return this;
        }

        public x build() {
            return new x(builder.build());
        }
    }
}
