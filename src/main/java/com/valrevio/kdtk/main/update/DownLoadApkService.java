/*
 * Started service that downloads an APK from the URL in the "downloadurl" extra. A worker thread
 * saves it as update.apk, starts the package installer, and then stops the service with its start
 * id. A missing or empty URL stops the service at once. The service does not bind.
 */
package com.valrevio.kdtk.main.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包：启动时带 "downloadurl"，下载完成后打开系统安装界面，然后停止自身。
 * 由 SplashActivity / AboutUsActivity 的更新对话框启动。
 */
public class DownLoadApkService extends Service {
    private static final String TAG = DownLoadApkService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent can be null on a redelivered start, so it is checked before reading the
        // extra.
        final String url = intent == null ? null : intent.getStringExtra("downloadurl");
        if (url == null || url.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The download runs off the main thread, and onStartCommand returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url);
                if (apk != null) {
                    install(apk);
                }
                // stopSelf(startId) stops the service only if no newer start has arrived, so an
                // overlapping download is not cut short.
                stopSelf(startId);
            }
        }, TAG).start();
        // START_NOT_STICKY means a killed service is not restarted to resume the download.
        return START_NOT_STICKY;
    }

    private File download(String url) {
        // Uses the app's external downloads folder, or internal storage when external storage is
        // unavailable. Every download overwrites the same update.apk.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        File apk = new File(dir, "update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s between reads before an exception ends the download.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, including redirects and 206, gives null and no install.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download failed: HTTP " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at end of stream; the nested
                    // finally blocks close both streams even when a write fails.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return apk;
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the APK intent, the error is logged and the service still stops.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "no installer for " + apk, e);
        }
    }
}
