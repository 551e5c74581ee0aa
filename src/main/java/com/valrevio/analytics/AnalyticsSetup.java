package com.valrevio.analytics;

import android.content.Context;

/**
 * 统计分析设置。这里没有统计分析服务, setup只记下应用上下文。
 */
public class AnalyticsSetup {

    private static Context appContext;

    public static void setup(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
