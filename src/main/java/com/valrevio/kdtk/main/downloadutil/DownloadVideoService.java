/*
 * Keeps downloads running in the background. On creation it makes sure DownloadController is
 * initialized and registers as its observer. Each start command pushes the queue forward, and each
 * update stops the service once no unfinished download remains.
 */
package com.valrevio.kdtk.main.downloadutil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 课程视频下载服务：在后台把等待中的下载一个个下完，没有要下载的就停止；
 * 不在后台下载（DownloadController.setBackDownload(false)）时停止即暂停正在下载的。
 */
public class DownloadVideoService extends Service implements DownloadController.Observer {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadController.init(this);
        DownloadController.attach(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadController.startWaitingDownload();
        update();
        // With START_NOT_STICKY, a service killed by the system is not recreated until it is
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public void update() {
        // Paused items stay in downloadingList, so the service keeps running while any exist.
        if (DownloadController.downloadingList.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        DownloadController.detach(this);
        // Detaches first so pauseAll's changes do not call back into this stopping service.
        if (!DownloadController.isBackDownload()) {
            DownloadController.pauseAll();
        }
        super.onDestroy();
    }
}
