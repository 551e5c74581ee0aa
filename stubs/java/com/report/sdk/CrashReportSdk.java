/*
 * Stand-in for an in-house crash report SDK (com.report.sdk.CrashReportSdk). A plain stand-in: it
 * sends nothing, so its settings go nowhere.
 */
package com.report.sdk;

import android.content.Context;

public class CrashReportSdk {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String key) {
    }
}
