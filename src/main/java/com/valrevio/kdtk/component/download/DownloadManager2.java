/*
 * Instances are created once per dir string and cached in a static map, each with one callback
 * that can be replaced. Each call to download starts a new thread. That thread streams the URL
 * into LocalFileManager's temp file and posts a progress update to the main thread after every
 * read. It then renames the temp file to the complete file and posts onSuccess with an
 * OfflineEntity that carries the URL. Failures are only logged; no callback hears about them.
 */
package com.valrevio.kdtk.component.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrevio.kdtk.manager.LocalFileManager;
import com.valrevio.kdtk.offline.OfflineEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线播放的边播边下：把地址下载到 LocalFileManager 的临时文件，进度和完成在主线程告诉回调，
 * 完成后改名为完整文件。每个目录一个实例。
 */
public class DownloadManager2 {
    private static final String TAG = DownloadManager2.class.getSimpleName();

    private static final Map<String, DownloadManager2> managers = new HashMap<>();

    private final String dir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read into a local when each posted task runs, so clearing it also stops updates that were
     * already posted.
     */
    private volatile DownloadCallback callback;

    public static synchronized DownloadManager2 getDownloadManager(String dir) {
        DownloadManager2 manager = managers.get(dir);
        if (manager == null) {
            manager = new DownloadManager2(dir);
            managers.put(dir, manager);
        }
        return manager;
    }

    private DownloadManager2(String dir) {
        this.dir = dir;
    }

    public void setDownLoadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void download(final String url) {
        new Thread(TAG) {
            @Override
            public void run() {
                try {
                    fetch(url);
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + url, e);
                }
            }
        }.start();
    }

    private void fetch(final String url) throws IOException {
        new File(dir).mkdirs();
        File temp = LocalFileManager.getInstance().getTempFile(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Only 200 is accepted and no Range header is sent, so every download starts from byte
            // zero.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download failed: HTTP " + connection.getResponseCode() + " " + url);
                return;
            }
            // -1 when the server sends no length; it goes to onLoading as it is.
            final long total = connection.getContentLengthLong();
            long start = System.currentTimeMillis();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    final long now = current;
                    // Average speed since the start, in bytes per second, e.g. 2,000,000 bytes
                    // after 4000 ms gives 500000; max(1, …) prevents division by zero on a very
                    // fast first read.
                    final long speed = now * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    // One post per buffer read, so a fast download posts many messages to the main
                    // thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadCallback cb = callback;
                            if (cb != null) cb.onLoading(url, total, now, speed);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
        // Reached only after the streams are closed, so the rename moves a complete file; if the
        // rename fails, onSuccess is not posted.
        if (!temp.renameTo(LocalFileManager.getInstance().getCompleteFile(url))) {
            Log.w(TAG, "could not keep " + temp);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadCallback cb = callback;
                // Anonymous OfflineEntity that overrides only getUrl.
                if (cb != null) cb.onSuccess(new OfflineEntity() {
                    @Override
                    public String getUrl() {
                        return url;
                    }
                });
            }
        });
    }
}
