/*
 * Callbacks for a download task starting, advancing and finishing.
 */
package com.valrevio.kdtk.download;

/**
 * 下载任务的进度回调（在下载线程上调用）
 */
public interface DownloadListener {

    void onStarted(DownloadTask task);

    void onProgress(DownloadTask task);

    void onCompelete(DownloadTask task);
}
