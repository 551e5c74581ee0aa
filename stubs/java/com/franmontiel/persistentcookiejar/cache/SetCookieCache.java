// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar.cache.SetCookieCache), not served
// by Maven Central: an in-memory set of cookies in which a new cookie replaces the one with the same
// name, domain, path, secure and host-only flags.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    static String identity(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|" + cookie.secure() + "|" + cookie.hostOnly();
    }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = identity(cookie);
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
    }

    /** Iterates over a snapshot; remove() drops the cookie from the cache. */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        final Iterator<Cookie> snapshot = new java.util.ArrayList<>(cookies.values()).iterator();
        return new Iterator<Cookie>() {
            private Cookie current;

            @Override
            public boolean hasNext() {
                return snapshot.hasNext();
            }

            @Override
            public Cookie next() {
                current = snapshot.next();
                return current;
            }

            @Override
            public void remove() {
                synchronized (SetCookieCache.this) {
                    cookies.remove(identity(current));
                }
            }
        };
    }
}
