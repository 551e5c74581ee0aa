/*
 * Stand-in for an obfuscated Okio 1 class (c.l = okio.GzipSource), over the served Okio.
 */
package c;

import okio.GzipSource;

public class l {

    final GzipSource source;

    public l(e_2 source) {
        this.source = new GzipSource(source.source);
    }
}
