/*
 * Stand-in for an in-house crash report SDK (com.report.sdk.CrashReportSdk). A plain stand-in: it
 * keeps its settings and sends nothing.
 */
package com.report.sdk;

import android.content.Context;

public class CrashReportSdk {

    private static boolean logEnabled = true;
    private static String appKey;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key) {
        appKey = key;
    }
}
