/*
 * Plays one local video file in a full-screen VideoView with standard media controls. The layout
 * is built in code, and the file path comes from the intent that start() creates.
 */
package com.valrevio.kdtk.test.test8_player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 调试用播放页：播放一个本地文件（下载列表里已下载完成的文件）
 */
public class TestPlayerActivity extends AppCompatActivity {

    /**
     * Private, so start() is the only shown way to supply the path.
     */
    private static final String EXTRA_PATH = "path";

    private VideoView videoView;

    public static void start(Context context, String path) {
        Intent starter = new Intent(context, TestPlayerActivity.class);
        starter.putExtra(EXTRA_PATH, path);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        // If the activity is opened without start(), the extra is missing and the path is null.
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        // Playback starts as soon as the view is created.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused here, and nothing resumes it on return. The user restarts it with the
        // controller.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the activity is destroyed.
        videoView.stopPlayback();
    }
}
