/*
 * Stand-in for the in-house bug report SDK (com.bugreport.sdk.BugReportSdk): keeps the app's bug
 * server, which does the reporting.
 */
package com.bugreport.sdk;

public class BugReportSdk {

    private static IBugServer bugServer;

    public static void setBugServer(IBugServer server) {
        bugServer = server;
    }

    public static IBugServer getBugServer() {
        return bugServer;
    }
}
