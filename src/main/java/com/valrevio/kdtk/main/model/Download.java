/*
 * A plain holder for one download record. Every field is public and mutable, set once in the
 * constructor and afterwards read or changed directly.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 一个下载任务的本地记录（DownloadsPref 中保存的列表项），由 MediaDownloadComponent 创建。
 */
public class Download implements AppInnerModel {

    /**
     * 下载内容的种类：课程章节中的视频，或其它
     */
    public enum DownloadType {
        CHAPTER_CHILD,
        OTHERS
    }

    /** 下载器（Fetch）的请求 ID */
    public long requestId;

    /** 发起下载的用户，未登录时为 0 */
    public long userId;

    /** 下载内容的 ID */
    public long modelId;

    public String url;

    /**
     * Tells a chapter video apart from any other kind of download.
     */
    public DownloadType downloadType;

    public String title;

    public String itemType;

    /** 所属的上级（如章节）ID */
    public String parentId;

    /**
     * Unlike the transient flags on other models here, isShow and isChecked are plain fields, so
     * they are kept with the record whenever it is serialized for DownloadsPref.
     */
    public boolean isShow;

    public boolean isChecked;

    public Download(long requestId, long userId, long modelId, String url, DownloadType downloadType,
                    String title, String itemType, String parentId, boolean isShow, boolean isChecked) {
        this.requestId = requestId;
        this.userId = userId;
        this.modelId = modelId;
        this.url = url;
        this.downloadType = downloadType;
        this.title = title;
        this.itemType = itemType;
        this.parentId = parentId;
        this.isShow = isShow;
        this.isChecked = isChecked;
    }
}
