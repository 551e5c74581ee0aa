/*
 * Holds a login URL plus one cookie name and value to write before loading it; the getters return
 * the fields as stored, nulls included.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：写作宝的登录网址，和打开它时写入网页的 cookie（key=value）
 */
public class WritingTreasure implements ApiResponseModel {
    private String loginUrl;
    private String key;
    private String value;

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
