// Stand-in for Mob's tools (com.mob.tools.utils.UIHandler), served by no public registry: delivers a
// message to a Handler.Callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        return MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }
}
