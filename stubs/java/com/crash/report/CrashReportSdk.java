/*
 * Stand-in for an in-house crash report SDK (com.crash.report.CrashReportSdk). A plain stand-in: it
 * keeps the user id that crash reports would carry and sends nothing.
 */
package com.crash.report;

public class CrashReportSdk {

    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
