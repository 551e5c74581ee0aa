// Stand-in for the video play view of com.shuyu.media (an unpublished player module; no artifact is
// served anywhere). A plain stand-in for a video player, which is a device/renderer: a black
// FrameLayout that keeps the position it is given. No media engine runs here, so nothing is decoded,
// the settings go nowhere and the position only changes when play() sets it (stop() resets it).
package com.shuyu.media;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayView extends FrameLayout {
    private int currentPosition;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoDialog(Dialog dialog) {
    }

    /** Whether the source is a local file. */
    public void setIsLocal(boolean isLocal) {
    }

    /** Whether this is a trial ("试听") play. */
    public void setIsShiTing(boolean isShiTing) {
    }

    public void setScaleType(String scaleType) {
    }

    /** Player size in landscape. */
    public void setPlayerWH(int width, int height) {
    }

    public void showCenterControl(boolean show) {
    }

    /** Plays the source from the given position (milliseconds). */
    public void play(String url, int position, int type) {
        this.currentPosition = Math.max(0, position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void pause() {
    }

    public void stop() {
        currentPosition = 0;
    }

    public void onDestroy() {
        stop();
    }

    /** True when the view used the back press itself (it never goes full screen, so never). */
    public boolean onBackPressed() {
        return false;
    }
}
