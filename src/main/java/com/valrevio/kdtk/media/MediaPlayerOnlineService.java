/*
 * Holds the state-listener interface shared by the playback services; the class itself cannot be
 * created.
 */
package com.valrevio.kdtk.media;

/**
 * 在线播放服务：这里只有播放服务共用的状态监听（离线播放服务 MediaPlayerOfflineService 也用它）
 */
public final class MediaPlayerOnlineService {

    /**
     * Private so the class only serves as a home for the interface.
     */
    private MediaPlayerOnlineService() {
    }

    /**
     * 播放器状态（主线程上回调）
     */
    public interface OnMediaPlayerStateChangeListener {

        void onPreparing();

        /** @param duration 时长（毫秒） */
        void onPrepared(int duration);

        /** 位置和时长（毫秒） */
        void updateProgress(int position, int duration);

        /** 缓冲（下载）的百分比 */
        void onBufferUpdate(int percent);

        void onComplete();

        void onError();
    }
}
