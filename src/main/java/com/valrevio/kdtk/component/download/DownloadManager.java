/*
 * Singleton queue of file downloads keyed by URL. addHandler puts a DownloadHandler into a map
 * that keeps insertion order and submits it to a single-thread executor, so one download runs at a
 * time and the rest wait in the order they were submitted. Pausing only sets a flag that the
 * running loop checks between reads. Continuing submits the same handler again, and it resumes
 * from the length of its temp file. A finished download is renamed into the download directory and
 * removed from the map; a failed one stays in the map, marked paused.
 */
package com.valrevio.kdtk.component.download;

import com.example.androidbase.tool.Logger;
import com.valrevio.kdtk.download.DownloadSetup;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载: 每个下载地址一个下载任务(handler), 同时下载一个, 其余排队。
 * 未完成的内容写在DownloadSetup的临时目录, 暂停后继续时从已下载的位置续传(HTTP Range),
 * 完成后移到下载目录, 任务随之移除。
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Guarded by this object's lock: every method that touches it is synchronized, except the list
     * form of deleteHandler, which calls the single-URL form.
     */
    private final Map<String, DownloadHandler> handlers = new LinkedHashMap<String, DownloadHandler>();

    /**
     * One worker thread, so a handler submitted again by continue waits behind everything already
     * queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getDownloadManager() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized boolean hasHandler(String url) {
        return handlers.containsKey(url);
    }

    public synchronized boolean isInPauseHandler(String url) {
        DownloadHandler handler = handlers.get(url);
        return handler != null && handler.paused;
    }

    /**
     * 排队和正在下载(未暂停)的任务数
     */
    public synchronized int getDownloadinghandlerCount() {
        int count = 0;
        for (DownloadHandler handler : handlers.values()) {
            if (!handler.paused) {
                count++;
            }
        }
        return count;
    }

    public synchronized void addHandler(OfflineVideoEntity entity) {
        // A URL already in the map is ignored, so adding it twice never starts a second download
        // of the same file; a paused one needs continueHandler.
        if (entity == null || entity.getUrl() == null || handlers.containsKey(entity.getUrl())) {
            return;
        }
        DownloadHandler handler = new DownloadHandler(entity);
        handlers.put(entity.getUrl(), handler);
        executor.execute(handler);
    }

    public synchronized void pauseHandler(String url) {
        DownloadHandler handler = handlers.get(url);
        if (handler != null) {
            // Only sets a flag: a queued handler returns at once when its turn comes, and a
            // running one stops after its current read and keeps the temp file.
            handler.paused = true;
        }
    }

    public synchronized void pauseAllHandler() {
        for (DownloadHandler handler : handlers.values()) {
            handler.paused = true;
        }
    }

    public synchronized void continueHandler(String url) {
        DownloadHandler handler = handlers.get(url);
        // Submitted again only when paused, so a handler that is still running is not queued
        // twice.
        if (handler != null && handler.paused) {
            handler.paused = false;
            executor.execute(handler);
        }
    }

    public synchronized void continueAllHandler() {
        for (DownloadHandler handler : handlers.values()) {
            if (handler.paused) {
                handler.paused = false;
                executor.execute(handler);
            }
        }
    }

    /**
     * 停止并移除任务, 删除它未完成的临时文件。
     */
    public synchronized void deleteHandler(String url) {
        DownloadHandler handler = handlers.remove(url);
        if (handler != null) {
            handler.paused = true;
            // Once removed from the map, a handler that is still queued returns early through
            // hasHandler.
            handler.tempFile().delete();
        }
    }

    public void deleteHandler(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : new ArrayList<String>(urls)) {
            deleteHandler(url);
        }
    }

    private synchronized void finished(DownloadHandler handler) {
        handlers.remove(handler.entity.getUrl());
    }

    /**
     * 一个地址的下载任务
     */
    private class DownloadHandler implements Runnable {

        final OfflineVideoEntity entity;

        /**
         * volatile because calls from other threads write it while the executor thread reads it in
         * the copy loop.
         */
        volatile boolean paused;

        DownloadHandler(OfflineVideoEntity entity) {
            this.entity = entity;
        }

        String fileName() {
            return DownloadManager.fileName(entity.getUrl());
        }

        File tempFile() {
            return new File(DownloadSetup.getCacheDir(), fileName() + ".tmp");
        }

        @Override
        public void run() {
            // A handler paused or deleted while it waited in the queue exits without touching the
            // network.
            if (paused || !hasHandler(entity.getUrl())) {
                return;
            }
            File temp = tempFile();
            HttpURLConnection conn = null;
            try {
                temp.getParentFile().mkdirs();
                // The bytes already on disk, e.g. 3000 from an earlier paused run, become the
                // start of the Range header: bytes=3000-.
                long done = temp.exists() ? temp.length() : 0;
                conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                // A 200 reply to a Range request means the server sent the whole file, so the temp
                // file is rewritten from zero instead of appended to.
                boolean append = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new java.io.IOException("HTTP " + code + " for " + entity.getUrl());
                }
                if (!append) {
                    done = 0;
                }
                long length = conn.getContentLength();
                // The Content-Length of a partial reply covers only the rest of the file, so done
                // is added: 3000 + 7000 = 10000. An unknown length gives -1.
                entity.setTotalSize(length >= 0 ? done + length : -1L);
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(temp, append);
                byte[] buf = new byte[8192];
                int len;
                try {
                    // paused is checked before each read, so a pause takes effect within one 8 KB
                    // buffer; progress is the running byte count.
                    while (!paused && (len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        entity.setProgress(done);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!paused) {
                    File target = getCompleteFile(entity.getUrl());
                    target.getParentFile().mkdirs();
                    temp.renameTo(target);
                    entity.setState(5);
                    // Removing the finished handler frees its URL, so addHandler can fetch it
                    // again later.
                    finished(this);
                }
            } catch (Exception e) {
                // 失败的任务按暂停处理, 继续时续传
                Logger.e(DownloadManager.class.getSimpleName(), e.toString());
                // The handler stays in the map, so continueHandler can resume it from the length
                // of the temp file.
                paused = true;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * 下载完成的文件: 下载目录中以地址最后一段(不含参数)为名的文件。
     */
    public static File getCompleteFile(String url) {
        return new File(DownloadSetup.getDownloadDir(), fileName(url));
    }

    /**
     * Drops the query and keeps the last path segment, e.g. /v/a.mp4?t=1 gives a.mp4. A URL ending
     * in / falls back to its hashCode as text.
     */
    private static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : String.valueOf(url.hashCode());
    }
}
