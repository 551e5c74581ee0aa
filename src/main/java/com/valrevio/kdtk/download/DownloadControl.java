/*
 * Operations a bound download service exposes: start, pause or stop a task, and set the progress
 * callback.
 */
package com.valrevio.kdtk.download;

import android.os.IInterface;

/**
 * 下载服务（DownloadService）的控制接口：绑定服务后由 binder 取得
 */
public interface DownloadControl extends IInterface {

    void start(DownloadTask task);

    void pause(DownloadTask task);

    void stop(DownloadTask task);

    void setCallback(DownloadListener callback);
}
