/*
 * Holds the gift link for an answer-report page; the getter wraps it in ValueUtils.nonNullString
 * before returning it.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：答题报告页的礼包
 */
public class ReportGift implements ApiResponseModel {

    private String giftUrl;

    public String getGiftUrl() {
        return ValueUtils.nonNullString(giftUrl);
    }
}
