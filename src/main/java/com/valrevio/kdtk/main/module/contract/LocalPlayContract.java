/*
 * Defines the MVP pair for local video playback; the view adds nothing to the base, and the
 * presenter adds only progress reporting.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 本地（已下载）视频播放
 */
public interface LocalPlayContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 上报观看进度：小节 ID、播放到的位置（秒）、这次看了多久（秒）
         */
        void sendLookProgress(int chapterId, int watchPoint, int costTime);
    }
}
