/*
 * Drives one video download through MediaDownloadComponent and keeps its DownloadInfo in step.
 * DownloadController calls resume, pause, setToWait and cancel, which change the status at once.
 * onUpdate receives the Fetch reports forwarded by the controller's listener, maps them onto the
 * WAIT, DOWNLOAD, PAUSE and FINISH states, and moves the finished file into place. The wrapper
 * only changes DownloadInfo; saving the record and notifying observers are left to the controller.
 */
package com.valrevio.kdtk.main.downloadutil;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import com.example.androidbase.application.AndroidBase;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.model.Download;

import java.io.File;

/**
 * 一个课程视频的下载：由 MediaDownloadComponent（Fetch）从视频服务取文件，完成后放到
 * 应用数据目录的 CCDownload/视频ID.mp4（下载管理、播放页都从这里读）。
 */
public class DownloaderWrapper {
    private static final String TAG = DownloaderWrapper.class.getSimpleName();

    private final Context context;
    private final DownloadInfo downloadInfo;

    public DownloaderWrapper(Context context, DownloadInfo downloadInfo) {
        this.context = context.getApplicationContext();
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getStatus() {
        return downloadInfo.getStatus();
    }

    /**
     * 下载进度百分比（0-100）
     */
    public double getDownloadProgressBarValue() {
        // Example: start 512 and end 2048 give 25.0. An unknown total of 0 gives 0 instead of a
        // division by zero.
        if (downloadInfo.getEnd() <= 0) {
            return 0;
        }
        return downloadInfo.getStart() * 100.0 / downloadInfo.getEnd();
    }

    /**
     * 如 "1.2 MB/3.4 MB"
     */
    public String getDownloadProgressText(Context context) {
        return Formatter.formatFileSize(context, downloadInfo.getStart()) + "/"
                + Formatter.formatFileSize(context, downloadInfo.getEnd());
    }

    /**
     * 开始或继续下载
     */
    public void resume() {
        MediaDownloadComponent component = component();
        // The status is set before the request is made, so getDownloadingCount already counts this
        // item.
        downloadInfo.setStatus(DownloadInfo.DOWNLOAD);
        try {
            // A request ID of 0, or one the component returns no info for, leads to a fresh
            // enqueue; otherwise the existing request is resumed.
            RequestInfo requestInfo = downloadInfo.getRequestId() == 0 ? null : component.getRequestInfo(downloadInfo.getRequestId());
            if (requestInfo == null) {
                String url = getVideoUrl(downloadInfo.getVideoId());
                // 同一视频以前留下的请求（如删除后重下）先去掉
                Download old = component.getDownload(url);
                if (old != null) {
                    component.removeDownload(context, old.requestId);
                }
                // The catalog ID must parse as a long. A NumberFormatException, like any other
                // RuntimeException in this block, is caught below and leaves the item in PAUSE.
                Download download = component.enqueueDownload(context, url, downloadInfo.getTitle(),
                        downloadInfo.getChapterId(), Download.DownloadType.CHAPTER_CHILD,
                        Long.parseLong(downloadInfo.getCatalogId()), "video", false, false);
                // Stored so that later pause, resume and cancel calls, and Fetch reports matched
                // by ID, reach this request.
                downloadInfo.setRequestId(download.requestId);
            } else {
                component.resumeDownload(downloadInfo.getRequestId());
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "resume: " + downloadInfo.getVideoId(), e);
            downloadInfo.setStatus(DownloadInfo.PAUSE);
        }
    }

    public void pause() {
        // Without a request there is nothing to pause in Fetch, but the status still changes.
        if (downloadInfo.getRequestId() != 0) {
            component().pauseDownload(downloadInfo.getRequestId());
        }
        downloadInfo.setStatus(DownloadInfo.PAUSE);
    }

    /**
     * 排队等待：前面的下载结束后由 DownloadController 接着开始
     */
    public void setToWait() {
        // Only an active transfer is paused in Fetch; an item in PAUSE just changes its state to
        // WAIT.
        if (downloadInfo.getStatus() == DownloadInfo.DOWNLOAD && downloadInfo.getRequestId() != 0) {
            component().pauseDownload(downloadInfo.getRequestId());
        }
        downloadInfo.setStatus(DownloadInfo.WAIT);
    }

    /**
     * 取消下载，去掉下载请求和未下完的文件
     */
    void cancel() {
        if (downloadInfo.getRequestId() != 0) {
            component().removeDownload(context, downloadInfo.getRequestId());
            // Reset to 0 so a later resume enqueues a new request instead of resuming the removed
            // one.
            downloadInfo.setRequestId(0);
        }
    }

    /**
     * Fetch 报来的状态：下载中/排队 → 200，暂停 → 300（等待中的仍等待），出错 → 300（可点击重试），
     * 完成 → 文件移到 CCDownload 后 400
     */
    void onUpdate(int fetchStatus, long downloadedBytes, long fileSize) {
        // Zero or negative values keep the stored counts, so a report without sizes does not wipe
        // earlier progress.
        if (downloadedBytes > 0) {
            downloadInfo.setStart(downloadedBytes);
        }
        if (fileSize > 0) {
            downloadInfo.setEnd(fileSize);
        }
        switch (fetchStatus) {
            case Fetch.STATUS_QUEUED:
            case Fetch.STATUS_DOWNLOADING:
                // A WAIT item keeps WAIT, so Fetch reports that arrive after setToWait do not mark
                // it active again.
                if (downloadInfo.getStatus() != DownloadInfo.WAIT) {
                    downloadInfo.setStatus(DownloadInfo.DOWNLOAD);
                }
                break;
            case Fetch.STATUS_PAUSED:
                if (downloadInfo.getStatus() != DownloadInfo.WAIT) {
                    downloadInfo.setStatus(DownloadInfo.PAUSE);
                }
                break;
            case Fetch.STATUS_ERROR:
                // Unlike the paused case, an error also turns a WAIT item into PAUSE, so the item
                // restarts only when it is clicked.
                downloadInfo.setStatus(DownloadInfo.PAUSE);
                break;
            case Fetch.STATUS_DONE:
                RequestInfo requestInfo = component().getRequestInfo(downloadInfo.getRequestId());
                File target = getVideoFile(context, downloadInfo.getVideoId());
                // Creates CCDownload if it is missing so that renameTo has a directory to move
                // into.
                target.getParentFile().mkdirs();
                // Completion counts only if the downloaded file is moved. Both counts then become
                // the final file length, for example 2048 and 2048, which is 100 percent. If the
                // move fails, or no request info is found, the item is set to PAUSE.
                if (requestInfo != null && new File(requestInfo.getFilePath()).renameTo(target)) {
                    downloadInfo.setStart(target.length());
                    downloadInfo.setEnd(target.length());
                    downloadInfo.setStatus(DownloadInfo.FINISH);
                } else {
                    Log.w(TAG, "downloaded file not found for " + downloadInfo.getVideoId());
                    downloadInfo.setStatus(DownloadInfo.PAUSE);
                }
                break;
            default:
                break;
        }
    }

    private MediaDownloadComponent component() {
        // Initializes the component on first use if nothing else has done so yet.
        if (MediaDownloadComponent.getInstance() == null) {
            MediaDownloadComponent.init(context);
        }
        return MediaDownloadComponent.getInstance();
    }

    /**
     * 下载好的视频文件：应用数据目录/CCDownload/视频ID.mp4
     */
    public static File getVideoFile(Context context, String videoId) {
        // Example: videoId "abc" gives dataDir/CCDownload/abc.mp4.
        return new File(context.getApplicationInfo().dataDir + "/CCDownload", videoId + ".mp4");
    }

    /**
     * 视频服务上该视频的地址（服务器地址即 AppConfig 的 host）
     */
    private static String getVideoUrl(String videoId) {
        // Example: videoId "abc" gives host + "/ccvideo/abc.mp4".
        return AndroidBase.getAppConfig().getHost() + "/ccvideo/" + videoId + ".mp4";
    }
}
