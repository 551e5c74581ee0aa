// Stand-in for Fetch 1.x (com.tonyodev.fetch.request.RequestInfo), not served by Maven Central: a snapshot
// of one download (status 900 queued, 901 downloading, 902 paused, 903 done, 904 error; error -1 = none).
package com.tonyodev.fetch.request;

import java.util.List;

/**
 * Holds one download's state exactly as passed to the constructor; the fields are final, and the
 * header list is stored as given, so changes to that list show through getHeaders.
 */
public final class RequestInfo {
    private final long id;
    private final int status;
    private final String url;
    private final String filePath;
    private final int progress;
    private final long downloadedBytes;
    private final long fileSize;
    private final int error;
    private final List<Header> headers;
    private final int priority;

    public RequestInfo(long id, int status, String url, String filePath, int progress, long downloadedBytes,
                       long fileSize, int error, List<Header> headers, int priority) {
        this.id = id;
        this.status = status;
        this.url = url;
        this.filePath = filePath;
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.fileSize = fileSize;
        this.error = error;
        this.headers = headers;
        this.priority = priority;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getProgress() {
        return progress;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getError() {
        return error;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public int getPriority() {
        return priority;
    }
}
