/*
 * Each row comes from one of two constructors: the header one passes the flag and title to
 * SectionEntity, and the item one wraps a DownloadCatalogInfo.
 */
package com.valrevio.kdtk.main.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 视频列表的一行：章标题（header）或一节视频（t），都记着所属章的 ID
 */
public class DownloadSection extends SectionEntity<DownloadCatalogInfo> {

    /**
     * Set by both constructors, so header rows and video rows alike can be grouped by chapter.
     */
    private String chapterId;

    public DownloadSection(boolean isHeader, String header, String chapterId) {
        super(isHeader, header);
        this.chapterId = chapterId;
    }

    public DownloadSection(DownloadCatalogInfo downloadCatalogInfo, String chapterId) {
        super(downloadCatalogInfo);
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
