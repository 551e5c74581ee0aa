package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 笔记（PDF）：下载地址
 */
public class NoteModel implements ApiResponseModel {

    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
