// Stand-in for CC live (com.bokecc.sdk.mobile.live.replay.DWLiveReplay), served by no public registry. A
// plain stand-in for a live-video replay service: no CC service can be reached here, so a login reports
// onException (on the main thread) and no replay opens.
package com.bokecc.sdk.mobile.live.replay;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public class DWLiveReplay {
    private static DWLiveReplay sInstance;

    private DWLiveReplayLoginListener loginListener;
    private String recordId;

    public static synchronized DWLiveReplay getInstance() {
        if (sInstance == null) {
            sInstance = new DWLiveReplay();
        }
        return sInstance;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, boolean isWithPlayer, String userId,
                               String roomId, String recordId, String viewerName, String password) {
        this.loginListener = listener;
        this.recordId = recordId;
    }

    public void startLogin() {
        final DWLiveReplayLoginListener listener = loginListener;
        if (listener == null) {
            return;
        }
        final String record = recordId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onException(new DWLiveException("the CC replay service is not available (record " + record + ")"));
            }
        });
    }
}
