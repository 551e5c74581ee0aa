// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.GSYVideoManager), not served by Maven Central:
// the one place that knows which player is current (so onPause can pause it). No media engine runs
// behind it, so no source is live.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private StandardGSYVideoPlayer currentPlayer;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Pauses the current player, if one is playing. */
    public static void onPause() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Resumes the current player, if one was paused. */
    public static void onResume() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** The render type (no media engine runs behind it, so nothing renders). */
    public void setVideoType(Context context, int type) {
    }

    public boolean isLive() {
        return false;
    }

    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        this.currentPlayer = player;
    }
}
