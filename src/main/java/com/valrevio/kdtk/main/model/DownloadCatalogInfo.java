/*
 * Holds one downloaded video lesson as a plain value object: every field is fixed by the
 * constructor except the two edit-mode flags, which the list changes through setChecked and
 * setShow.
 */
package com.valrevio.kdtk.main.model;

import java.io.Serializable;

/**
 * 视频列表中的一节已下载视频：小节 ID、名称、大小（字节）、所属章、视频 ID、排序，以及编辑时的选中/显示状态。
 * 随 DownloadSection 经 Bundle 传给播放页，所以可序列化。
 */
public class DownloadCatalogInfo implements Serializable {

    private String catalogId;
    private String catalogName;
    private String catalogSize;
    private String chapterId;
    private String videoId;
    /**
     * Only this flag and isShow have setters, so they are the only state that can change after
     * construction; this field is read through isChecked().
     */
    private boolean isChecked;
    private boolean isShow;
    /**
     * Kept as a boxed Integer, so it may be null; unboxing it or comparing it as a number without
     * a null check throws NullPointerException.
     */
    private Integer rankNum;

    public DownloadCatalogInfo(String catalogId, String catalogName, String catalogSize, String chapterId,
                               String videoId, boolean isChecked, boolean isShow, Integer rankNum) {
        this.catalogId = catalogId;
        this.catalogName = catalogName;
        this.catalogSize = catalogSize;
        this.chapterId = chapterId;
        this.videoId = videoId;
        this.isChecked = isChecked;
        this.isShow = isShow;
        this.rankNum = rankNum;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalogSize() {
        return catalogSize;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getVideoId() {
        return videoId;
    }

    public Integer getRankNum() {
        return rankNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
