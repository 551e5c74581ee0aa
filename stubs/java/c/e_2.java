/*
 * Stand-in for an obfuscated Okio 1 class (c.e_2 = okio.BufferedSource), over the served Okio.
 */
package c;

import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

public class e_2 {

    final BufferedSource source;

    public e_2(BufferedSource source) {
        this.source = source;
    }

    public String readString(Charset charset) throws IOException {
        return source.readString(charset);
    }

    public void close() throws IOException {
        source.close();
    }
}
