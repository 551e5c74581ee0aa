package com.valrevio.audio;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 音频播放的控制条: 播放/暂停按钮(两种图标)、进度条(可拖动)和"已播/总长"时间。
 * 由AudioPlayer更新, 按钮和拖动交给AudioPlayer。
 */
public class AudioController {

    private SeekBar progressBar;
    private ImageView playButton;
    private int playRes;
    private int pauseRes;
    private TextView currentView;
    private TextView durationView;
    private AudioPlayer player;

    public void attachProgressBar(SeekBar bar) {
        this.progressBar = bar;
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void attachPlayButton(ImageView button, int playRes, int pauseRes) {
        this.playButton = button;
        this.playRes = playRes;
        this.pauseRes = pauseRes;
        button.setImageResource(playRes);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (player != null) {
                    player.toggle();
                }
            }
        });
    }

    public void attachTimeView(TextView current, TextView duration) {
        this.currentView = current;
        this.durationView = duration;
        update(0, 0, false);
    }

    void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    /** 播放位置、总长(毫秒)和是否在播放 */
    void update(int position, int duration, boolean playing) {
        if (progressBar != null) {
            progressBar.setMax(Math.max(duration, 0));
            progressBar.setProgress(position);
        }
        if (playButton != null) {
            playButton.setImageResource(playing ? pauseRes : playRes);
        }
        if (currentView != null) {
            currentView.setText(format(position));
        }
        if (durationView != null) {
            durationView.setText(format(duration));
        }
    }

    private static String format(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
