// Stand-in for the video play view of com.shuyu.media (an unpublished player module; no artifact is
// served anywhere). A plain stand-in for a video player, which is a device/renderer: a black
// FrameLayout that keeps the source, position and play state it is given. No media engine runs here,
// so nothing is decoded and the position only changes when play() sets it.
package com.shuyu.media;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayView extends FrameLayout {
    private Dialog videoDialog;
    private boolean isLocal;
    private boolean isShiTing;
    private String scaleType;
    private int playerWidth;
    private int playerHeight;
    private boolean showCenterControl;
    private String url;
    private int currentPosition;
    private boolean playing;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoDialog(Dialog dialog) {
        this.videoDialog = dialog;
    }

    /** Whether the source is a local file. */
    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /** Whether this is a trial ("试听") play. */
    public void setIsShiTing(boolean isShiTing) {
        this.isShiTing = isShiTing;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    /** Player size in landscape. */
    public void setPlayerWH(int width, int height) {
        this.playerWidth = width;
        this.playerHeight = height;
    }

    public void showCenterControl(boolean show) {
        this.showCenterControl = show;
    }

    /** Plays the source from the given position (milliseconds). */
    public void play(String url, int position, int type) {
        this.url = url;
        this.currentPosition = Math.max(0, position);
        this.playing = url != null && !url.isEmpty();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        currentPosition = 0;
    }

    public void onDestroy() {
        stop();
        url = null;
        videoDialog = null;
    }

    /** True when the view used the back press itself (it never goes full screen, so never). */
    public boolean onBackPressed() {
        return false;
    }
}
