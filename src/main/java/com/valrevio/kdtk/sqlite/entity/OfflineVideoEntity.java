/*
 * Bean for one offline video in the local table offline_video, which also serves as an
 * OfflineEntity. Fields are boxed, so unset values read as null.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;
import com.valrevio.kdtk.offline.OfflineEntity;

/**
 * 离线视频(本地表offline_video): 下载地址、分组、下载状态(0 等待, 5 完成)、进度、大小和时间。
 */
@TableEntity(table = OfflineVideoEntity.TABLE)
public class OfflineVideoEntity implements ITableEntity, OfflineEntity {

    public static final String TABLE = "offline_video";

    private Long dbid;

    private String url;

    /**
     * Kept as a raw Integer code, not an enum, so any value can be stored. Only the codes in the
     * class comment have a stated meaning.
     */
    private Integer state;

    /**
     * progress and totalSize are separate Long values. Nothing here checks that progress stays at
     * or below totalSize.
     */
    private Long progress;

    private Long totalSize;

    /**
     * The group is stored both by name and by id, so the two can drift apart if only one is
     * updated.
     */
    private String groupName;

    private Long groupId;

    private Long gmtCreate;

    private Long gmtModified;

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    @Override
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }
}
