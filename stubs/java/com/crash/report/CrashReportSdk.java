/*
 * Stand-in for an in-house crash report SDK (com.crash.report.CrashReportSdk). A plain stand-in: it
 * sends nothing, so the user id that crash reports would carry goes nowhere.
 */
package com.crash.report;

public class CrashReportSdk {

    public static void setUserId(String id) {
    }
}
