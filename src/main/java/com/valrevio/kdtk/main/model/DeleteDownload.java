/*
 * Identifies one download to delete by its catalog id, which is fixed at construction and has no
 * setter.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;

/**
 * 要删除的一条下载（按小节 ID 区分）
 */
public class DeleteDownload implements AppInnerModel {

    private int catalogId;

    public DeleteDownload(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getCatalogId() {
        return catalogId;
    }
}
