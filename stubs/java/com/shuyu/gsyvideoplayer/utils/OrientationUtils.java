// Stand-in for GSYVideoPlayer 2.x (com.shuyu.gsyvideoplayer.utils.OrientationUtils), not served by Maven
// Central: turns the activity between portrait and landscape for a player's full screen.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private final StandardGSYVideoPlayer player;
    private boolean landscape;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    /** Switches between landscape and portrait. */
    public void resolveByClick() {
        if (activity == null) {
            return;
        }
        landscape = !landscape;
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Goes back to portrait if landscape. */
    public int backToProtVideo() {
        if (activity != null && landscape) {
            landscape = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }

    /** Lets go of the activity. */
    public void releaseListener() {
        activity = null;
    }
}
