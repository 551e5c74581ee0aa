/*
 * Holds the newest build number and its package URL as sent; both getters return the fields as
 * stored, so downloadUrl may be null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 最新版本：版本号（与本机 versionCode 比较）与安装包地址
 */
public class UpdateVersion implements ApiResponseModel {

    private int build;

    private String downloadUrl;

    public int getBuild() {
        return build;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
