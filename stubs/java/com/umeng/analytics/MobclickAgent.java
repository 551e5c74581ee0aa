/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The served
 * com.umeng.sdk:analytics:7.5.3 + common:1.5.3 fail under the host: their old class files get a
 * VerifyError ("Expecting a stackmap frame") once Robolectric instruments them, and they report to
 * outside hosts. Plain stand-in: nothing is counted or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, java.util.Map<String, String> map) {
    }
}
