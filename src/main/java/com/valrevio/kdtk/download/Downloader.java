/*
 * Downloads one URL into a temp file on a background thread and reports start, progress and the
 * result to an optional listener. download() runs downloadAll on a new thread. downloadAll sends a
 * first request and then either streams that response itself or, when several threads are asked
 * for and the size is known, drops it and fetches equal byte ranges on their own threads, each
 * writing at its own offset. Every connection goes into a list that exit() disconnects, and a
 * shared byte counter feeds progress and decides success.
 */
package com.valrevio.kdtk.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 把一个地址下载到临时文件，在自己的线程上；threadCount 大于 1 且文件大小已知时分段同时下载。
 * 单线程下载时临时文件已有的部分接着下（Range）。exit 后不再回调。
 * onComplete 的 err: 0 成功，1 失败（网络或服务器出错）。
 */
public class Downloader {

    /**
     * Callbacks run on the download threads; in ranged mode onProgress can be called from several
     * threads at once.
     */
    public interface DownloaderListener {
        void onStart(long id, int fileSize);

        void onProgress(long id, int currentSize, int fileSize);

        void onComplete(long id, int err);
    }

    private final long id;
    private final String url;
    private final String tempPath;
    private final int threadCount;
    private DownloaderListener listener;
    /**
     * Volatile so the write loops on other threads see exit() promptly.
     */
    private volatile boolean exited;
    /**
     * Guarded by its own lock because segment threads add to it while exit() may iterate it.
     */
    private final List<HttpURLConnection> connections = new ArrayList<>();
    /**
     * Bytes written so far, counting the resumed prefix, shared by all segment threads.
     */
    private final AtomicLong downloaded = new AtomicLong();
    private int fileSize;

    public Downloader(long id, String url, String tempPath, int threadCount) {
        this.id = id;
        this.url = url;
        this.tempPath = tempPath;
        // Zero or negative counts become one connection.
        this.threadCount = Math.max(1, threadCount);
    }

    public void setListener(DownloaderListener listener) {
        this.listener = listener;
    }

    public void download() {
        new Thread("Downloader-" + id) {
            @Override
            public void run() {
                int err = 0;
                try {
                    err = downloadAll();
                } catch (IOException e) {
                    err = 1;
                }
                if (!exited && listener != null) {
                    listener.onComplete(id, err);
                }
            }
        }.start();
    }

    /**
     * 停止下载，已下载的留在临时文件里
     */
    public void exit() {
        exited = true;
        synchronized (connections) {
            for (HttpURLConnection connection : connections) {
                connection.disconnect();
            }
        }
    }

    private int downloadAll() throws IOException {
        File temp = new File(tempPath);
        if (temp.getParentFile() != null) {
            temp.getParentFile().mkdirs();
        }
        // Only single-connection mode resumes: a 1000-byte partial file makes the first request
        // ask for bytes=1000-, while in ranged mode the first request carries no Range.
        long existing = threadCount == 1 && temp.exists() ? temp.length() : 0;
        HttpURLConnection first = open(existing, -1);
        int code = first.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            first.disconnect();
            return 1;
        }
        // A 200 means the whole body is coming again, so the partial file is deleted; otherwise
        // old bytes past the new end would remain.
        if (code == HttpURLConnection.HTTP_OK) {
            existing = 0;
            temp.delete();
        }
        long length = first.getContentLengthLong();
        // A 206 length covers only the rest: 1000 existing plus 4000 sent gives 5000; an unknown
        // length makes the total -1.
        long total = length < 0 ? -1 : existing + length;
        fileSize = (int) total;
        downloaded.set(existing);
        if (listener != null) {
            listener.onStart(id, fileSize);
        }
        if (threadCount == 1 || total <= 0) {
            write(first, existing);
        } else {
            // 第一个连接只用来得知大小，各段另开连接
            first.disconnect();
            // Ceiling split: 10 bytes over 3 threads gives part 4 and ranges 0-3, 4-7 and 8-9.
            long part = (total + threadCount - 1) / threadCount;
            List<Thread> threads = new ArrayList<>();
            final IOException[] failure = new IOException[1];
            for (int i = 0; i < threadCount; i++) {
                final long from = i * part;
                final long to = Math.min(total, from + part) - 1;
                // Happens when the parts run out early: 2 bytes over 3 threads gives part 1, and
                // the third range would be 2-1.
                if (from > to) {
                    break;
                }
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            write(open(from, to), from);
                        } catch (IOException e) {
                            failure[0] = e;
                        }
                    }
                };
                threads.add(t);
                t.start();
            }
            for (Thread t : threads) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 1;
                }
            }
            if (failure[0] != null) {
                throw failure[0];
            }
        }
        // With an unknown size any clean end counts as success; otherwise every byte must have
        // arrived, so an early stop from exit() gives 1.
        return total < 0 || downloaded.get() == total ? 0 : 1;
    }

    private HttpURLConnection open(long from, long to) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (from > 0 || to >= 0) {
            // Range ends are inclusive; a plain request from 0 with an open end sends no header.
            connection.setRequestProperty("Range", "bytes=" + from + "-" + (to >= 0 ? to : ""));
        }
        synchronized (connections) {
            connections.add(connection);
        }
        return connection;
    }

    /** 把连接的内容写到临时文件的 offset 处 */
    private void write(HttpURLConnection connection, long offset) throws IOException {
        // Mode "rw" does not truncate, so the resumed prefix and other segments' bytes stay in
        // place.
        try (InputStream in = connection.getInputStream();
             RandomAccessFile out = new RandomAccessFile(tempPath, "rw")) {
            out.seek(offset);
            byte[] buffer = new byte[8192];
            int read;
            while (!exited && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // Progress is the whole-file total across all threads, not this segment's count.
                long now = downloaded.addAndGet(read);
                if (listener != null) {
                    listener.onProgress(id, (int) now, fileSize);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
