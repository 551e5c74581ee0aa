/*
 * Holds process-wide upload settings in static fields. setup stores the application context,
 * falling back to the given context, and the URL, which getUploadUrl returns; it is null before
 * setup.
 */
package com.valrevio.stats;

import android.content.Context;

/**
 * 统计日志上传的设置: 上传地址和是否调试模式(调试模式不上传)。
 */
public class StatsReporter {

    public static boolean debugMode = false;

    private static Context appContext;

    private static UploadUrl uploadUrl;

    public static void setup(Context context, UploadUrl url) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        uploadUrl = url;
    }

    public static UploadUrl getUploadUrl() {
        return uploadUrl;
    }
}
