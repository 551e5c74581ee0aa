/*
 * Stand-in for an obfuscated Okio 1 class (c.n = okio.Okio), over the served Okio.
 */
package c;

import okio.Okio;

public class n {

    public static e_2 buffer(l source) {
        return new e_2(Okio.buffer(source.source));
    }
}
