// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar.persistence.CookiePersistor), not
// served by Maven Central: where a PersistentCookieJar keeps its persistent cookies between runs.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
