/*
 * Pairs three course fields fixed at construction with four display fields that start at their
 * defaults (null count, zero size, both flags false) until the setters fill them.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 下载管理中的一门课程（courseinfo 表的一行），以及界面上的已缓存视频数、占用空间和编辑状态
 */
public class DownloadClass implements AppInnerModel {

    private String id;
    private String title;
    private String imgIconPath;
    /**
     * The video count is held as text, not a number, and stays null until setVideoNum is called.
     */
    private String videoNum;
    /**
     * Total size as a long, 0 until setVideoSize; a long can hold byte totals past the roughly 2
     * GB an int can reach.
     */
    private long videoSize;
    private boolean isShow;
    private boolean isChecked;

    public DownloadClass(String id, String title, String imgIconPath) {
        this.id = id;
        this.title = title;
        this.imgIconPath = imgIconPath;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgIconPath() {
        return imgIconPath;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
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
