// Stand-in for CC live (com.bokecc.sdk.mobile.live.DWLive), served by no public registry. A plain
// stand-in for a live-video service: no CC live service can be reached here, so a login reports
// onException (on the main thread) and never joins a room.
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public class DWLive {
    public enum PlayStatus {
        PLAYING,
        PREPARING
    }

    private static DWLive sInstance;

    private DWLiveLoginListener loginListener;
    private String roomId;

    public static synchronized DWLive getInstance() {
        if (sInstance == null) {
            sInstance = new DWLive();
        }
        return sInstance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, String userId, String roomId,
                                     String viewerName, String password) {
        this.loginListener = listener;
        this.roomId = roomId;
    }

    public void startLogin() {
        final DWLiveLoginListener listener = loginListener;
        if (listener == null) {
            return;
        }
        final String room = roomId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onException(new DWLiveException("the CC live service is not available (room " + room + ")"));
            }
        });
    }
}
