/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.o = com.squareup.okhttp.FormEncodingBuilder).
 */
package com.squareup.a;

import com.squareup.okhttp.FormEncodingBuilder;

public class o {

    private final FormEncodingBuilder builder = new FormEncodingBuilder();

    public o add(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public y build() {
        return new y(builder.build());
    }
}
