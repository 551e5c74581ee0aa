/*
 * Stand-in for PersistentCookieJar's persistor
 * (com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor), served only by
 * JitPack: keeps persistent cookies in SharedPreferences, one entry per cookie.
 */
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /**
     * One line per field: name, value, expiresAt, domain, path, secure, httpOnly, hostOnly
     */
    private static String encode(Cookie c) {
        return c.name() + "\n" + c.value() + "\n" + c.expiresAt() + "\n" + c.domain() + "\n" + c.path()
                + "\n" + c.secure() + "\n" + c.httpOnly() + "\n" + c.hostOnly();
    }

    private static Cookie decode(String s) {
        String[] f = s.split("\n", -1);
        if (f.length != 8) {
            return null;
        }
        Cookie.Builder b = new Cookie.Builder().name(f[0]).value(f[1]).expiresAt(Long.parseLong(f[2])).path(f[4]);
        if (Boolean.parseBoolean(f[7])) {
            b.hostOnlyDomain(f[3]);
        } else {
            b.domain(f[3]);
        }
        if (Boolean.parseBoolean(f[5])) {
            b.secure();
        }
        if (Boolean.parseBoolean(f[6])) {
            b.httpOnly();
        }
        return b.build();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            Cookie cookie = value instanceof String ? decode((String) value) : null;
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), encode(cookie));
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
