/*
 * Carries the eight values given to its constructor in final fields; no getters are declared, so
 * other code cannot read them back through this class.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 旧的下载弹窗选中的一节视频：课程、章、节与 CC 视频 id，交给 OnAddDownloadListener 加入下载
 */
public class DownloadEventInfo implements AppInnerModel {

    private final String courseId;
    private final String courseName;
    private final String courseImg;
    private final String chapterId;
    private final String catalogId;
    private final String catalogName;
    private final String ccid;
    /**
     * rank is a primitive int, so an order cannot be passed as null here, unlike the boxed rankNum
     * in DownloadCatalogInfo.
     */
    private final int rank;

    public DownloadEventInfo(String courseId, String courseName, String courseImg, String chapterId,
                             String catalogId, String catalogName, String ccid, int rank) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseImg = courseImg;
        this.chapterId = chapterId;
        this.catalogId = catalogId;
        this.catalogName = catalogName;
        this.ccid = ccid;
        this.rank = rank;
    }
}
