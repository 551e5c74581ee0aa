/*
 * Stand-in for an obfuscated OkHttp 2 class (com.squareup.a.aa = com.squareup.okhttp.ResponseBody).
 */
package com.squareup.a;

import java.io.IOException;
import java.nio.charset.Charset;

public abstract class aa {

    public abstract t contentType();

    public abstract long contentLength() throws IOException;

    public abstract c.e_2 source() throws IOException;

    /** The whole body as text, in the charset of its content type (UTF-8 when none is given). */
    public final String string() throws IOException {
        t type = contentType();
        Charset charset = type != null ? type.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        c.e_2 source = source();
        try {
            return source.readString(charset);
        } finally {
            source.close();
        }
    }

    public void close() throws IOException {
        source().close();
    }
}
