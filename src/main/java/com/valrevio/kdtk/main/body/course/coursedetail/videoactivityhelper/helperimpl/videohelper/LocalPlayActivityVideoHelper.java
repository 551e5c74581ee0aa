/*
 * Implements IActivityVideo for a screen laid out with ac_local_play, whose single player view is
 * looked up once and cached. createVideoPlayer applies fixed player options and wraps the caller's
 * listener so that completion also reaches the ViewCallBack. It wires the full-screen and back
 * buttons and returns the OrientationUtils that the full-screen click uses. State queries read
 * whichever player is active, full-window or inline. release drops the activity and player
 * references; after that, every method except getLayoutId throws a NullPointerException.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.helperimpl.videohelper;

import android.app.Activity;
import android.view.View;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.IActivityVideo;
import com.valrevio.kdtk.main.body.course.coursedetail.videoactivityhelper.viewcallback.ViewCallBack;

/**
 * 本地播放页（LocalPlayActivity）的视频部分：整页一个播放器，全屏按钮切横屏，
 * 返回按钮退出页面，播完告诉页面
 */
public class LocalPlayActivityVideoHelper implements IActivityVideo {

    private Activity activity;
    private StandardGSYVideoPlayer videoPlayer;

    public LocalPlayActivityVideoHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_local_play;
    }

    @Override
    public StandardGSYVideoPlayer getVideoPlayer() {
        // The lookup is deferred because the view exists only after the activity has set this
        // layout, so the first call must come after that. Later calls reuse the cached view.
        if (videoPlayer == null) {
            videoPlayer = (StandardGSYVideoPlayer) activity.findViewById(R.id.local_play_video);
        }
        return videoPlayer;
    }

    @Override
    public OrientationUtils createVideoPlayer(GSYVideoOptionBuilder builder, final StandardVideoAllCallBack callBack,
                                              final ViewCallBack viewCallBack) {
        final StandardGSYVideoPlayer player = getVideoPlayer();
        final OrientationUtils orientationUtils = new OrientationUtils(activity, player);
        // The wrapped listener forwards only three events to callBack: start-click errors,
        // completion and play errors. Each forward is skipped when callBack is null.
        builder.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        if (callBack != null) callBack.onClickStartError(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // viewCallBack is called without a null check, so it must be non-null.
                        // Completion reaches the screen before the optional listener.
                        viewCallBack.autoComplete();
                        if (callBack != null) callBack.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        if (callBack != null) callBack.onPlayError(url, objects);
                    }
                });
        if (player.getFullscreenButton() != null) {
            player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // resolveByClick switches the orientation through OrientationUtils before the
                    // full-window player is opened over the activity.
                    orientationUtils.resolveByClick();
                    player.startWindowFullscreen(activity, true, true);
                }
            });
        }
        if (player.getBackButton() != null) {
            player.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes through the activity's normal back handling, so any onBackPressed
                    // override still applies.
                    activity.onBackPressed();
                }
            });
        }
        return orientationUtils;
    }

    private StandardGSYVideoPlayer currentPlayer() {
        StandardGSYVideoPlayer player = getVideoPlayer();
        // While full screen is open, playback runs in the separate full-window player, so state
        // must be read from that player instead of the inline view.
        if (player.getFullWindowPlayer() != null) {
            return player.getFullWindowPlayer();
        }
        return player;
    }

    @Override
    public boolean isPlay() {
        int state = currentPlayer().getCurrentState();
        // Pause and buffering both count, so a paused video still returns true.
        return state == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING
                || state == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE
                || state == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START;
    }

    @Override
    public boolean hadPlay() {
        int state = currentPlayer().getCurrentState();
        // Every state except the initial one and the error state counts, including completion.
        // After playback ends, this still returns true.
        return state != StandardGSYVideoPlayer.CURRENT_STATE_NORMAL
                && state != StandardGSYVideoPlayer.CURRENT_STATE_ERROR;
    }

    @Override
    public void release() {
        videoPlayer = null;
        activity = null;
    }
}
