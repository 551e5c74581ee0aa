/*
 * Stand-in for an obfuscated Volley class (com.a.a.a.u = com.android.volley.toolbox.Volley): a served
 * Volley RequestQueue with a disk cache in the app's cache dir and the HttpURLConnection stack (built
 * here as Volley.newRequestQueue does; that class also links Apache HttpClient, which SDK 35 lacks).
 */
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class u {

    public static m newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return new m(queue);
    }
}
