package com.valrevio.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 网络音频的播放(android.media.MediaPlayer): 第一次点播放时才准备音频, 之后播放/暂停切换;
 * 播放中每半秒把进度交给控制条。suspend/resume是网络变化时的暂停和恢复, reset释放播放器。
 */
public class AudioPlayer {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioController controller;
    private String url;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean suspended;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setAudioController(AudioController controller) {
        this.controller = controller;
        controller.setPlayer(this);
    }

    public void setAudioUrl(String url) {
        this.url = url;
    }

    /** 播放或暂停 */
    void toggle() {
        if (mediaPlayer == null) {
            prepare();
        } else if (mediaPlayer.isPlaying()) {
            pause();
        } else if (prepared) {
            mediaPlayer.start();
            handler.post(progress);
        }
    }

    void seekTo(int millis) {
        if (prepared) {
            mediaPlayer.seekTo(millis);
        }
    }

    private void prepare() {
        if (url == null || url.length() == 0) {
            Toast.makeText(context, "没有音频", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                handler.post(progress);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                refresh();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(context, "音频播放失败", Toast.LENGTH_SHORT).show();
                reset();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(context, "音频播放失败", Toast.LENGTH_SHORT).show();
            reset();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        refresh();
    }

    /** 网络断开: 播放中的先暂停 */
    public void suspend() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            suspended = true;
            pause();
        }
    }

    /** 网络恢复: 因断网暂停的继续播放 */
    public void resume() {
        if (suspended && prepared) {
            suspended = false;
            mediaPlayer.start();
            handler.post(progress);
        }
    }

    public void reset() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        suspended = false;
        if (controller != null) {
            controller.update(0, 0, false);
        }
    }

    private void refresh() {
        if (controller != null && mediaPlayer != null && prepared) {
            controller.update(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), mediaPlayer.isPlaying());
        }
    }
}
