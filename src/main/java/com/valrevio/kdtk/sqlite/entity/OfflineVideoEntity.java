package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 离线视频(本地表offline_video): 下载地址和下载状态(0 等待, 5 完成)、进度、大小。
 */
@TableEntity(table = OfflineVideoEntity.TABLE)
public class OfflineVideoEntity implements ITableEntity {

    public static final String TABLE = "offline_video";

    private Long dbid;

    private String url;

    private Integer state;

    private Long progress;

    private Long totalSize;

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getProgress() {
        return progress;
    }

    public void setProgress(Long progress) {
        this.progress = progress;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }
}
