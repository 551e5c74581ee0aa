/*
 * A static wrapper over PushAgent that stores a context once in setup; each other call does
 * nothing until setup has run.
 */
package com.valrevio.kdtk.push;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 推送设置。推送交给友盟推送(PushAgent): 开启推送、把用户id设为别名、开启反馈的推送。
 */
public class PushHelper {

    private static final String ALIAS_TYPE = "kdtk";

    private static Context appContext;

    public static void setup(Context context) {
        // The application context is kept so the static field does not hold an activity; the given
        // context is used only when it has none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 开启推送。
     */
    public static void enablePush() {
        if (appContext != null) {
            PushAgent.getInstance(appContext).onAppStart();
        }
    }

    /**
     * 以用户id作为推送别名。
     */
    public static void bindUserId(Long userId) {
        if (appContext != null && userId != null) {
            // The id is turned into a string and registered under the fixed alias type.
            PushAgent.getInstance(appContext).addAlias("" + userId, ALIAS_TYPE, null);
        }
    }

    /**
     * 开启意见反馈的回复推送。
     */
    public static void enableFeedbackPush() {
        enablePush();
    }
}
