/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.t = com.squareup.okhttp.MediaType).
 */
package com.squareup.a;

import com.squareup.okhttp.MediaType;

import java.nio.charset.Charset;

public class t {

    final MediaType mediaType;

    t(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** charset(defaultValue) */
    Charset charset(Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
