/*
 * Bound download service that queues DownloadTask objects and runs at most five Downloader
 * instances at a time. start marks a task as waiting, and a background pass under the service lock
 * then creates downloaders for waiting tasks until the cap is reached. Downloader callbacks update
 * the task's state, progress and notification, and forward to an optional DownloadListener. On
 * completion the temp file is renamed to the save path, the task leaves both collections, and
 * another pass fills the freed slot. The binder hands back the service itself, so in-process
 * clients call DownloadControl methods directly.
 */
package com.valrevio.kdtk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.example.androidbase.tool.Logger;
import com.valrevio.kdtk.AppHomeProvider;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.util.Md5Utils;
import com.valrevio.kdtk.util.NotificationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadService extends Service implements DownloadControl {

    private static final String TAG = "DownloadService";
    /**
     * Caps entries in downloaderMap, not tasks in taskList. Each Downloader is given threadCount
     * threads.
     */
    private final int maxConcurrentTasks = 5;
    private final int threadCount = 1;
    private DownloadBinder binder = new DownloadBinder();
    /**
     * taskList holds every task from start until stop or completion. downloaderMap holds only
     * tasks with a running downloader, and changes to either are made under the service lock.
     */
    private ArrayList<DownloadTask> taskList = new ArrayList<DownloadTask>();
    private HashMap<DownloadTask, Downloader> downloaderMap = new HashMap<DownloadTask, Downloader>();
    private DownloadListener callback;
    private NotificationManager notificationManager;
    private int lastTaskId = 0;

    /**
     * queryLocalInterface returns the service whatever the descriptor, which is how in-process
     * binders reach the DownloadControl methods.
     */
    public class DownloadBinder extends Binder {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return DownloadService.this;
        }
    }


    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 开始下载任务
     *
     * @param task
     */
    @Override
    public void start(DownloadTask task) {
        Logger.d(TAG, "service start " + task.getUrl());
        // A task already in the list is not added twice, but it is still set back to waiting and a
        // pass is started.
        if (!taskList.contains(task)) {
            synchronized (this) {
                taskList.add(task);
            }
        }
        // 等待下载
        task.setState(2);
        // Starting downloads runs on a new thread, so this call returns before any downloader
        // exists.
        startPendingTasks();
    }

    /**
     * 暂停下载任务
     *
     * @param task
     */
    @Override
    public void pause(DownloadTask task) {
        Logger.d(TAG, "service pause " + task.getUrl());
        if (taskList.contains(task)) {
            Downloader downloader = downloaderMap.get(task);
            if (downloader != null) {
                // The task stays in taskList with the paused state, so a later start puts it back
                // to waiting without re-adding. No pass is started here, so the freed slot waits
                // for the next start or completion.
                downloader.exit();
                synchronized (this) {
                    downloaderMap.remove(task);
                }
            }
            // 已暂停
            task.setState(1);
        }
    }

    /**
     * 停止下载任务
     *
     * @param task
     */
    @Override
    public void stop(DownloadTask task) {
        Logger.d(TAG, "service stop " + task.getUrl());
        if (taskList.contains(task)) {
            Downloader downloader = downloaderMap.get(task);
            if (downloader != null) {
                downloader.exit();
                synchronized (this) {
                    downloaderMap.remove(task);
                }
            }

            // 已停止
            task.setState(3);
            synchronized (this) {
                // Unlike pause, stop also drops the task from the list, so only a new start brings
                // it back.
                taskList.remove(task);
            }
        }
    }

    /**
     * 监听下载进度
     *
     * @param cb
     */
    @Override
    public void setCallback(DownloadListener cb) {
        Logger.d(TAG, "service setCallback " + cb);
        callback = cb;
    }

    /**
     * 逐个启动等待的下载任务
     */
    private void startPendingTasks() {
        // Each pass starts waiting tasks without a downloader. Passes repeat until one starts
        // nothing or the map holds maxConcurrentTasks. The cap is checked before each task.
        new Thread() {
            public void run() {
                // startDownload locks the same monitor; Java locks are reentrant, so the nested
                // synchronized block does not block this thread.
                synchronized (DownloadService.this) {
                    boolean hasNewTask = true;
                    while (hasNewTask) {
                        if (downloaderMap.size() < maxConcurrentTasks) {
                            hasNewTask = false;
                            for (DownloadTask task : taskList) {
                                // startDownload does not change the waiting state, so the
                                // containsKey check is what keeps a task from getting a second
                                // downloader. Example: seven waiting tasks and an empty map start
                                // five; the next loop sees size 5 and breaks.
                                if (task.getState() == 2 &&
                                        !downloaderMap.containsKey(task) &&
                                        downloaderMap.size() < maxConcurrentTasks) {
                                    hasNewTask = true;
                                    startDownload(task);
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }.start();

    }

    /**
     * 启动单个的下载任务
     *
     * @param task
     */
    private void startDownload(final DownloadTask task) {
        // Takes the first seven hex digits of the URL's MD5 and reads them base 16. Seven digits
        // fit in an int, so the result ranges from 0 to 268435455; for example "00000ff" gives
        // 255.
        int key = Integer.valueOf(Md5Utils.getMD5(task.getUrl()).substring(0, 7), 16);
        final Downloader downloader = new Downloader(key, task.getUrl(),
                task.getTempPath(), threadCount);
        synchronized (this) {
            downloaderMap.put(task, downloader);
            // taskId counts up per started task and is kept when it resumes; the third task gets
            // 3, so its notification id is 1003.
            if (task.getTaskId() == 0) {
                // The service-wide counter is only advanced under the lock, so two tasks do not
                // get the same id.
                task.setTaskId(++lastTaskId);
            }
        }
        downloader.setListener(new Downloader.DownloaderListener() {
            @Override
            public void onStart(long id, int fileSize) {
                // The notification is posted here before the state switches to downloading, so
                // this first one still shows the waiting state with a progress bar.
                updateNotification(task);
                // 下载中
                task.setState(6);
                task.setFileSize(fileSize);
                if (callback != null) {
                    callback.onStarted(task);
                }
            }

            @Override
            public void onProgress(long id, int currentSize, int fileSize) {
                task.setState(6);
                task.setCurSize(currentSize);
                // Throttles updates to about one per percent using integer division. For fileSize
                // 1000000 the gap must exceed 10000. Below 100 bytes the threshold is 0, so every
                // increase reports.
                if (task.getLastUpdate() == 0 || currentSize - task.getLastUpdate() > fileSize / 100) {
                    task.setLastUpdate(currentSize);
                    updateNotification(task);
                    if (callback != null) {
                        callback.onProgress(task);
                    }
                }

            }

            @Override
            public void onComplete(long id, int err) {
                File temp = new File(task.getTempPath());
                File newf = new File(task.getSavePath());
                // The rename is attempted only when the error code is 0, the byte counts match and
                // the temp file exists. If the rename itself fails, the task is still marked as
                // failed.
                if (err == 0 && task.getCurSize() == task.getFileSize() && temp.exists()
                        && temp.renameTo(newf)) {
                    // 下载完成
                    task.setState(4);
                } else {
                    // 下载失败
                    task.setState(3);
                }
                updateNotification(task);
                if (callback != null) {
                    callback.onCompelete(task);
                }
                // Removal happens after the callback, so the listener still sees the task in the
                // service's collections. The following pass can then use the freed slot.
                synchronized (DownloadService.this) {
                    taskList.remove(task);
                    downloaderMap.remove(task);
                }
                startPendingTasks();
            }
        });
        downloader.download();
    }

    private void updateNotification(DownloadTask task) {

        Intent clickIntent = null;
        // A completed task opens its saved path with ACTION_VIEW, typed by the MIME type when one
        // is set. Every other state opens the home action.
        if (task.getState() == 4) {
            clickIntent = new Intent(Intent.ACTION_VIEW);
            clickIntent.putExtra("description", task.getDescription());
            if (!TextUtils.isEmpty(task.getMimeType())) {
                clickIntent.setDataAndType(Uri.parse(task.getSavePath()), task.getMimeType());
            } else {
                clickIntent.setData(Uri.parse(task.getSavePath()));
            }
        } else {
            clickIntent = new Intent(AppHomeProvider.getHomeAction(this));
        }
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limits intent resolution to activities in this app's package.
        clickIntent.setPackage(getPackageName());
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_download);
        remoteView.setImageViewResource(R.id.iv_icon, R.drawable.app_logo);
        remoteView.setTextViewText(R.id.tv_title, task.getDescription());
        // Completed and failed tasks show a text message in place of the progress bar. Every other
        // state shows progress as current size over file size.
        if (task.getState() == 4) {
            remoteView.setViewVisibility(R.id.progress, View.GONE);
            remoteView.setViewVisibility(R.id.tv_msg, View.VISIBLE);
            remoteView.setTextViewText(R.id.tv_msg, "下载完成,点击查看");
        } else if (task.getState() == 3) {
            remoteView.setViewVisibility(R.id.progress, View.GONE);
            remoteView.setViewVisibility(R.id.tv_msg, View.VISIBLE);
            remoteView.setTextViewText(R.id.tv_msg, "下载失败");
        } else {
            remoteView.setViewVisibility(R.id.tv_msg, View.GONE);
            remoteView.setViewVisibility(R.id.progress, View.VISIBLE);
            remoteView.setProgressBar(R.id.progress, task.getFileSize(), task.getCurSize(), false);
        }
        Notification n = NotificationUtils.getNotification(this, clickIntent,
                remoteView, R.drawable.app_logo, task.getDescription());
        // Adding 1000 to the task id gives each task its own notification, and later updates
        // replace it in place.
        notificationManager.notify(task.getTaskId() + 1000, n);
    }

}
