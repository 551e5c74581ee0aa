/*
 * Three read-only fields; getName and getDownloadUrl can return null, since neither is
 * null-guarded.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 笔记（PDF）：id、名称与下载地址
 */
public class NoteModel implements ApiResponseModel {

    private int id;

    private String name;

    private String downloadUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
