/*
 * The presenter starts and stops network listening when the page asks, and the view gets
 * stopDownlaodNetWork when a connection is available.
 */
package com.valrevio.kdtk.main.body.personal.download;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 正在下载的视频
 */
public interface DownLoadClassContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * 网络连上了：继续下载（isWifi 为 false 时是手机流量）
         */
        void stopDownlaodNetWork(boolean isWifi);
    }

    interface Presneter extends BaseContract.Presenter {

        void listenEvent();

        void stopListenEvent();
    }
}
