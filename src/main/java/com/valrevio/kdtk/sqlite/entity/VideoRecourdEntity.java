/*
 * Bean for the video_recourd table, whose rows VideoRecourdDAOImpl writes with raw SQL.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 视频播放记录(本地表video_recourd): 每个分组一行, 存着播放列表(JSON, 含每个视频看到的位置)和最后播放的序号。
 */
@TableEntity(table = VideoRecourdEntity.TABLE)
public class VideoRecourdEntity implements ITableEntity {

    public static final String TABLE = "video_recourd";

    /**
     * There is no dbid. group_name acts as the key, kept unique only by the DAO's
     * delete-then-insert.
     */
    private String groupName;

    private String content;

    /**
     * The DAO stores this as play_index, but getRecourd reads only content back.
     */
    private Integer playIndex;

    /**
     * Set by the DAO to epoch milliseconds on each write.
     */
    private Long gmtModified;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(Integer playIndex) {
        this.playIndex = playIndex;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }
}
