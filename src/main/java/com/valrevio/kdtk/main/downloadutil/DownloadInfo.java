/*
 * Holds the state of one video download as a plain mutable record. DownloaderWrapper changes its
 * status, byte counts and request ID, and DownloadController reads them and saves the record
 * through DataSet.
 */
package com.valrevio.kdtk.main.downloadutil;

/**
 * 一个课程视频的下载记录（DataSet 保存在 downloadinfo 表）。
 * status: 100 等待下载, 200 下载中, 300 暂停, 400 下载完成；start/end 为已下载/总字节数。
 */
public class DownloadInfo {

    public static final int WAIT = 100;
    public static final int DOWNLOAD = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    private String videoId;
    private String title;
    private String courseId;
    private String chapterId;
    private String catalogId;
    /**
     * Kept as text, matching the rankNum text column in downloadinfo.
     */
    private String rankNum;
    /**
     * Fetch request ID. The value 0 means no request exists, and DownloaderWrapper then enqueues a
     * new one on resume.
     */
    private long requestId;
    /**
     * Downloaded bytes. Fetch reports and the finished file length overwrite this value; it is not
     * added to.
     */
    private long start;
    /**
     * Total bytes. The value 0 means unknown, which makes the progress percentage 0.
     */
    private long end;
    private int status;
    /**
     * isShow and isChecked are UI flags; the downloadinfo table created in DatabaseHelper has no
     * column for them.
     */
    private boolean isShow;
    private boolean isChecked;

    public DownloadInfo(String videoId, String title, String courseId, String chapterId, String catalogId,
                        String rankNum, long requestId, long start, long end, int status) {
        this.videoId = videoId;
        this.title = title;
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.catalogId = catalogId;
        this.rankNum = rankNum;
        this.requestId = requestId;
        this.start = start;
        this.end = end;
        this.status = status;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getRankNum() {
        return rankNum;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
