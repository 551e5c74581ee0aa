/*
 * Upload result with a single field, url, which its getter returns unchanged and possibly null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 上传图片的结果：图片地址
 */
public class ImageHead implements ApiResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
