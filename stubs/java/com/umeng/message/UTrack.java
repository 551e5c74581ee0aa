/*
 * Stand-in for Umeng push (com.umeng.message.UTrack): only the callback type the app implements.
 */
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
