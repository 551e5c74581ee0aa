// Stand-in for RongCloud IMKit (io.rong.imkit.RongIM), served by no public registry in this version. A
// plain stand-in for an instant-messaging service: it keeps the current user locally; no
// IM connection exists here, so operations that need the server (notification quiet hours) report
// RongIMClient.ErrorCode.IPC_DISCONNECT to their callback on the main thread.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RongIM getInstance() {
        if (sInstance == null) {
            sInstance = new RongIM();
        }
        return sInstance;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongContext.setCurrentUser(userInfo);
    }

    /** Whether sent messages carry the current user's info (no message is sent here). */
    public void setMessageAttachedUserInfo(boolean state) {
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        notConnected(callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        notConnected(callback);
    }

    private void notConnected(final RongIMClient.OperationCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
            }
        });
    }
}
