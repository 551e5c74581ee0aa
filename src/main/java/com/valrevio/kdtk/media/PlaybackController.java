/*
 * Control interface for playback services: MediaController's controls plus URL-based prepare,
 * switch and status checks and a state listener.
 */
package com.valrevio.kdtk.media;

import android.widget.MediaController;

/**
 * 播放服务的控制接口：MediaController 的播放控制，加上按地址准备、切换、询问状态和状态监听
 */
public interface PlaybackController extends MediaController.MediaPlayerControl {

    void resumeOrPause();

    /** 这个地址已准备好播放 */
    boolean isPrepared(String url);

    /** 这个地址正在准备中 */
    boolean isHandling(String url);

    /** 准备播放这个地址（本地有完整文件放本地的，否则边播边下） */
    void prepared(String url);

    /** 正在播放别的地址时换成这个 */
    void playForChange(String url);

    /**
     * Registers the listener that receives the MediaPlayerOnlineService state callbacks.
     */
    void setOnMediaPlayerStateChange(MediaPlayerOnlineService.OnMediaPlayerStateChangeListener stateListener);
}
