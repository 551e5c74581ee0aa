/*
 * OkHttp interceptor that stamps every request with User-Agent, Start-Time and Channel headers. It
 * takes the agent string from AppUtils at construction and reads the other two values from
 * TimeConfig and ChannelConfig on each request.
 */
package com.valrevio.kdtk.core.network;

import com.valrevio.kdtk.core.ChannelConfig;
import com.valrevio.kdtk.core.TimeConfig;
import com.valrevio.kdtk.core.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.internal.Version;

final class UserAgentInterceptor implements Interceptor {

    private volatile String userAgentString = "Android: unset User-Agent " + Version.userAgent();

    UserAgentInterceptor(String appShortName) {
        userAgentString = AppUtils.getUserAgentString(appShortName);
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // addHeader appends rather than replaces, so each name is removed first to leave exactly
        // one value per header.
        request = request.newBuilder()
                // 先删除，以便确保可以正确赋值
                .removeHeader("User-Agent")
                .removeHeader("Start-Time")
                .removeHeader("Channel")
                // 赋值
                .addHeader("User-Agent", userAgentString)
                .addHeader("Start-Time", TimeConfig.getTime())
                .addHeader("Channel", ChannelConfig.getChannelName())
                .build();

        // Passes the rebuilt request on; an unset start time or channel goes out as "0".
        return chain.proceed(request);

    }

}
