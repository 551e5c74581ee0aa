/*
 * OkHttp interceptor that stamps every outgoing request with key, time and hash headers before
 * passing it down the chain.
 */
package com.valrevio.kdtk.core.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 给每个请求加上公共签名头：key、time 与 hash（见 ApiUtils.getHash，按请求体文本计算）。
 */
final class CommonTokenInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // One time string goes into both the time header and the hash, so the two always match.
        String time = ApiUtils.getTime();
        String body = null;
        RequestBody requestBody = request.body();
        // The body text feeds the hash. Multipart bodies are skipped and hashed with a null body.
        // Other bodies are copied into a buffer and read as UTF-8.
        if (requestBody != null && !(requestBody instanceof okhttp3.MultipartBody)) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            body = buffer.readUtf8();
        }
        request = request.newBuilder()
                .header("key", ApiUtils.getKey())
                .header("time", time)
                .header("hash", ApiUtils.getHash(time, body))
                .build();
        return chain.proceed(request);
    }
}
