/*
 * All four values are set once by the constructor, and only getters follow, so an instance does
 * not change after creation.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 已下载课程的一章（chapterinfo 表的一行）
 */
public class DownloadCourseChapter implements AppInnerModel {

    private String courseId;
    private String chapterId;
    private String chapterName;
    /**
     * Chapter order as a primitive int, so unlike the boxed rankNum in DownloadCatalogInfo it can
     * never be null.
     */
    private int rank;

    public DownloadCourseChapter(String courseId, String chapterId, String chapterName, int rank) {
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.rank = rank;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getRank() {
        return rank;
    }
}
