/*
 * Describes one download: a fixed url, temporary and final paths, a description and a MIME type,
 * plus mutable state, task id and progress counters. Two tasks are equal when their urls match, so
 * collections find an existing task for the same address.
 */
package com.valrevio.kdtk.download;

/**
 * 一个下载任务：地址、下载中的临时文件和完成后的保存路径、通知栏上的说明和文件类型，以及状态和进度。
 * state: 1 暂停, 2 等待, 3 停止或失败, 4 完成, 6 下载中。同一地址的任务是同一个任务。
 */
public class DownloadTask {

    private final String url;
    private final String savePath;
    private final String tempPath;
    private final String description;
    private final String mimeType;
    /**
     * Marked volatile, so a state change made on one thread is visible to another thread that
     * reads it.
     */
    private volatile int state;
    private int taskId;
    private int fileSize;
    private int curSize;
    private int lastUpdate;

    public DownloadTask(String url, String savePath, String tempPath, String description, String mimeType) {
        this.url = url;
        this.savePath = savePath;
        this.tempPath = tempPath;
        this.description = description;
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getDescription() {
        return description;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getCurSize() {
        return curSize;
    }

    public void setCurSize(int curSize) {
        this.curSize = curSize;
    }

    public int getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(int lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public boolean equals(Object o) {
        // Only the url is compared, so tasks with different paths but the same url are equal.
        // hashCode also uses only the url, which keeps the two methods consistent.
        return o instanceof DownloadTask && url.equals(((DownloadTask) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
