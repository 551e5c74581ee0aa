package com.valrevio.kdtk.component.download;

import com.valrevio.kdtk.offline.OfflineEntity;

/**
 * DownloadManager2 的下载进度（主线程上回调）
 */
public interface DownloadCallback {

    /**
     * @param total   总字节数
     * @param current 已下载字节数
     * @param speed   速度（字节/秒）
     */
    void onLoading(String url, long total, long current, long speed);

    void onSuccess(OfflineEntity snapshot);
}
