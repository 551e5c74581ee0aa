/*
 * Reports whether the WebView cookie store holds a non-empty cookie for the given URL. Before API
 * 21, a CookieSyncManager instance is created first.
 */
package com.valrevio.kdtk.main.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valrevio.kdtk.main.AppApplication;

public class CookieUtils {
    public static boolean syncCookie(String url) {
        if(Build.VERSION.SDK_INT < 21 ) {
            CookieSyncManager.createInstance(AppApplication.getInstance().getApplicationContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String newCookie = cookieManager.getCookie(url);
        return !TextUtils.isEmpty(newCookie);
    }
}
