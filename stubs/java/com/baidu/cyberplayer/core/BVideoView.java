// Stand-in for Baidu CyberPlayer (com.baidu.cyberplayer.core.BVideoView), served by no public registry.
// A video engine: this plain stand-in decodes and draws nothing (a black view). It keeps the player's
// state so the app runs: setVideoPath + start prepares (OnPreparedListener, posted to the main
// thread) and plays; the position (seconds) runs with the clock while playing, from the last seekTo;
// the duration is unknown (0), so a video never ends by itself; stopPlayback ends the playback and,
// like the engine, reports it through OnCompletionListener on the calling thread.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class BVideoView extends View {
    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnCompletionListener onCompletionListener;
    private OnPreparedListener onPreparedListener;

    private String path;
    private boolean active;
    private boolean playing;
    /** position (s) when playing last started or was set */
    private int basePosition;
    private long playingSince;

    public BVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** No engine runs here, so there is no error or info to report. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** 0 hardware, 1 software (nothing is decoded here) */
    public void setDecodeMode(int mode) {
    }

    public synchronized void setVideoPath(String path) {
        this.path = path;
        basePosition = 0;
    }

    public void start() {
        synchronized (this) {
            if (path == null || active) {
                return;
            }
            active = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (BVideoView.this) {
                    if (!active) {
                        return;
                    }
                    playing = true;
                    playingSince = SystemClock.elapsedRealtime();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public synchronized void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
    }

    public synchronized void resume() {
        if (active && !playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void seekTo(int seconds) {
        basePosition = Math.max(0, seconds);
        playingSince = SystemClock.elapsedRealtime();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + (int) ((SystemClock.elapsedRealtime() - playingSince) / 1000);
    }

    /** unknown: nothing is decoded */
    public int getDuration() {
        return 0;
    }

    public void stopPlayback() {
        synchronized (this) {
            if (!active) {
                return;
            }
            active = false;
            playing = false;
            basePosition = 0;
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }
}
