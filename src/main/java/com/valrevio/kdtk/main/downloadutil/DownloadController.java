/*
 * Coordinates all course-video downloads through process-wide static state. Every
 * DownloaderWrapper is held in a map by video ID and in one of two lists, unfinished or finished.
 * init must run first: it hooks fetchListener into MediaDownloadComponent and rebuilds both lists
 * from DataSet. New or resumed items start only when getDownloadingCount is zero; otherwise they
 * wait. startWaitingDownload picks the next waiting item whenever a download stops or is removed.
 * Status changes are written back to DataSet, and observers are notified after each change.
 */
package com.valrevio.kdtk.main.downloadutil;

import android.content.Context;

import com.tonyodev.fetch.listener.FetchListener;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.db.DataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程视频下载的总管：正在下载（含等待、暂停）和已下载完成的两个列表，一次只下载一个，
 * 其余排队；状态变化通知给注册的 Observer（下载管理各页面、DownloadVideoService）。
 * 记录由 DataSet 保存，init 时读回。
 */
public class DownloadController {

    public interface Observer {
        void update();
    }

    /**
     * Unfinished downloads in the WAIT, DOWNLOAD or PAUSE state, in the order they were added.
     * parseItemClick and deleteDownloadingInfo take positions in this list.
     */
    public static final List<DownloaderWrapper> downloadingList = new ArrayList<>();
    /**
     * Finished downloads. A wrapper moves here when Fetch reports it done.
     */
    public static final List<DownloaderWrapper> downloadedList = new ArrayList<>();

    /** 全部下载，按视频 ID */
    private static final Map<String, DownloaderWrapper> wrappers = new LinkedHashMap<>();
    /**
     * Listeners that are told of every change. attach ignores duplicates.
     */
    private static final List<Observer> observers = new ArrayList<>();
    /**
     * Checked when DownloadVideoService is destroyed: true leaves running downloads alone, and
     * false pauses them.
     */
    private static boolean isBackDownload = true;
    /**
     * Application Context. A non-null value also marks init as done.
     */
    private static Context context;

    private static final FetchListener fetchListener = new FetchListener() {
        @Override
        public void onUpdate(long id, int status, int progress, long downloadedBytes, long fileSize, int error) {
            // Loops over a copy because the observers notified below may delete downloads and
            // change the map during the loop. Wrappers are matched by the Fetch request ID stored
            // in each DownloadInfo.
            for (DownloaderWrapper wrapper : new ArrayList<>(wrappers.values())) {
                if (wrapper.getDownloadInfo().getRequestId() != id) {
                    continue;
                }
                int before = wrapper.getStatus();
                wrapper.onUpdate(status, downloadedBytes, fileSize);
                // remove returns true only the first time, so repeated done reports do not add the
                // wrapper to downloadedList twice.
                if (wrapper.getStatus() == DownloadInfo.FINISH && downloadingList.remove(wrapper)) {
                    downloadedList.add(wrapper);
                }
                // Progress-only reports are not saved; only status changes are written. Example: A
                // is DOWNLOAD and B is WAIT. Fetch reports A done, so A becomes FINISH, is moved
                // and saved, and startWaitingDownload finds no active download and resumes B.
                if (before != wrapper.getStatus()) {
                    DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
                    // 下完或失败后接着下一个
                    if (before == DownloadInfo.DOWNLOAD) {
                        startWaitingDownload();
                    }
                }
                notifyObservers();
            }
        }
    };

    /**
     * 读回保存的下载记录；只做一次。上次退出时没下完的重新排队
     */
    public static synchronized void init(Context ctx) {
        // Later calls, such as DownloadVideoService.onCreate after DatabaseHelper has already run
        // init, return at once. Because of this, fetchListener is registered only once.
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
        if (MediaDownloadComponent.getInstance() == null) {
            MediaDownloadComponent.init(context);
        }
        MediaDownloadComponent.getInstance().addFetchListener(fetchListener);
        for (DownloadInfo info : DataSet.getDownloadInfos()) {
            // Records saved as DOWNLOAD are reset to WAIT so that startWaitingDownload, which
            // starts only WAIT items and only when none is DOWNLOAD, can pick them up. init itself
            // starts nothing.
            if (info.getStatus() == DownloadInfo.DOWNLOAD) {
                info.setStatus(DownloadInfo.WAIT);
            }
            add(new DownloaderWrapper(context, info));
        }
    }

    /**
     * Puts the wrapper in the map and in the list that matches its current status. It neither
     * saves nor notifies.
     */
    private static void add(DownloaderWrapper wrapper) {
        wrappers.put(wrapper.getDownloadInfo().getVideoId(), wrapper);
        if (wrapper.getStatus() == DownloadInfo.FINISH) {
            downloadedList.add(wrapper);
        } else {
            downloadingList.add(wrapper);
        }
    }

    /**
     * 加入一个新下载：没有正在下载的就马上开始，否则排队
     */
    public static void insertDownloadInfo(DownloadInfo downloadInfo) {
        // A video that is already known, finished or not, is ignored.
        if (wrappers.containsKey(downloadInfo.getVideoId())) {
            return;
        }
        DownloaderWrapper wrapper = new DownloaderWrapper(context, downloadInfo);
        add(wrapper);
        // The record is saved after resume or setToWait, so the request ID and status set there
        // are stored.
        if (getDownloadingCount() < 1) {
            wrapper.resume();
        } else {
            wrapper.setToWait();
        }
        DataSet.updateDownloadInfo(downloadInfo);
        notifyObservers();
    }

    public static void attach(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void detach(Observer observer) {
        observers.remove(observer);
    }

    private static void notifyObservers() {
        // Loops over a copy so that an observer may attach or detach while being notified.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.update();
        }
    }

    /**
     * 正在下载（状态 200）的个数
     */
    public static int getDownloadingCount() {
        int count = 0;
        for (DownloaderWrapper wrapper : downloadingList) {
            if (wrapper.getStatus() == DownloadInfo.DOWNLOAD) {
                count++;
            }
        }
        return count;
    }

    /**
     * 没有正在下载的时候开始第一个等待中的
     */
    public static void startWaitingDownload() {
        // Does nothing while any item is DOWNLOAD.
        if (getDownloadingCount() > 0) {
            return;
        }
        // Starts the first WAIT item in list order; PAUSE items are skipped.
        for (DownloaderWrapper wrapper : downloadingList) {
            if (wrapper.getStatus() == DownloadInfo.WAIT) {
                wrapper.resume();
                DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
                break;
            }
        }
    }

    /**
     * 点击正在下载列表的第 position 项：下载中的暂停，暂停/等待的继续（已有下载中的则排队）
     */
    public static void parseItemClick(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= downloadingList.size()) {
            return;
        }
        DownloaderWrapper wrapper = downloadingList.get(position);
        if (wrapper.getStatus() == DownloadInfo.DOWNLOAD) {
            wrapper.pause();
            DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
            // Pausing frees the single slot, so the first waiting item starts, which may not be
            // the item that was clicked.
            startWaitingDownload();
        } else if (wrapper.getStatus() == DownloadInfo.PAUSE || wrapper.getStatus() == DownloadInfo.WAIT) {
            // Example: if another item is DOWNLOAD, a clicked PAUSE item becomes WAIT; if none is,
            // the clicked item starts at once.
            if (getDownloadingCount() < 1) {
                wrapper.resume();
            } else {
                wrapper.setToWait();
            }
            DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
        }
        notifyObservers();
    }

    /**
     * 删除正在下载列表的第 index 项
     */
    public static void deleteDownloadingInfo(int index) {
        if (index < 0 || index >= downloadingList.size()) {
            return;
        }
        List<String> videoIds = new ArrayList<>();
        // Wraps the single video ID in a list so the shared delete path can handle it.
        videoIds.add(downloadingList.get(index).getDownloadInfo().getVideoId());
        delete(videoIds);
    }

    /**
     * 删除下载；调用处传的是这些下载的视频 ID
     */
    public static void deleteDownloadingInfoByCatalogIds(List<String> videoIds) {
        delete(videoIds);
    }

    /**
     * 删除已下载的视频；调用处传的是视频 ID
     */
    public static void deleteDownloadedInfoByCatalogIds(List<String> videoIds) {
        delete(videoIds);
    }

    private static void delete(List<String> videoIds) {
        for (String videoId : videoIds) {
            // IDs that are not in the map are skipped.
            DownloaderWrapper wrapper = wrappers.remove(videoId);
            if (wrapper == null) {
                continue;
            }
            // The Fetch request is cancelled before the wrapper leaves the lists and its saved
            // record is removed.
            wrapper.cancel();
            downloadingList.remove(wrapper);
            downloadedList.remove(wrapper);
            DataSet.removeDownloadInfo(videoId);
        }
        // Runs once after the loop, so a deleted active download is replaced by the next waiting
        // one.
        startWaitingDownload();
        notifyObservers();
    }

    /**
     * 暂停全部正在下载的（不在后台下载时，下载服务结束时调用）
     */
    static void pauseAll() {
        // Saves each paused record but does not notify observers.
        for (DownloaderWrapper wrapper : downloadingList) {
            if (wrapper.getStatus() == DownloadInfo.DOWNLOAD) {
                wrapper.pause();
                DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
            }
        }
    }

    public static void setBackDownload(boolean backDownload) {
        isBackDownload = backDownload;
    }

    public static boolean isBackDownload() {
        return isBackDownload;
    }
}
