/*
 * A single field, content, which its only getter returns unchanged and possibly null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：考研日报（content 为网页链接）
 */
public class PostgraduateDaily implements ApiResponseModel {
    private String content;

    public String getContent() {
        return content;
    }
}
