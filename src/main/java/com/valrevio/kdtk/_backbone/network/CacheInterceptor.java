/*
 * Intercepts each OkHttp request. When the request carries a non-empty Android-Cache-In-Sec
 * header, the interceptor strips that header before sending, logs the URL and request body before
 * the call, and logs the URL, request body and response body after it. Requests without the header
 * pass through unchanged. Removing the header and writing these log lines are the only effects; no
 * response is stored or substituted here.
 */
package com.valrevio.kdtk._backbone.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp Interceptor which logs requests marked with the "Android-Cache-In-Sec" header.
 */
class CacheInterceptor implements Interceptor {

    private static final String TAG = CacheInterceptor.class.getSimpleName();

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        boolean canCached = false;
        Request request = chain.request();
        if (!TextUtils.isEmpty(request.header("Android-Cache-In-Sec"))) {
            canCached = true;
            // The header is removed so it is not sent to the server, and the rebuilt request is
            // the one handed to proceed.
            request = request.newBuilder().removeHeader("Android-Cache-In-Sec").build();
        }
        if (canCached) {
            String url = request.url().toString();
            RequestBody requestBody = request.body();
            // A request without a body logs an empty string; otherwise whatever the body's
            // toString returns is logged.
            String requestBodyText = requestBody == null ? "" : requestBody.toString();
            Log.d(TAG, "[intercept==>] Trying to load cache...\nurl=" + url + "\nbody=" + requestBodyText);
        }
        okhttp3.Response response = chain.proceed(request);
        if (canCached) {
            String url = response.request().url().toString();
            RequestBody requestBody = request.body();
            String requestBodyText = requestBody == null ? "" : requestBody.toString();
            // Peek so the body stays readable for the caller
            String responseText = response.peekBody(Long.MAX_VALUE).string();
            Log.d(TAG, "[intercept<==] Writing cache..." +
                    "\nreq_url=" + url +
                    "\nreq_body=" + requestBodyText +
                    "\nresponse body=" + responseText);
        }
        return response;
    }
}
