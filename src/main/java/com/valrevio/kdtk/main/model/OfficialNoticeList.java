/*
 * Read-only message; every string getter is null-guarded except getActionUrl, which may return
 * null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：一个消息类别里的一条消息。actionType 2 打开网页 actionUrl，3 按链接跳到页面，
 * gmtCreate 为毫秒时间戳的字符串
 */
public class OfficialNoticeList implements ApiResponseModel {
    private String title;
    private String content;
    /**
     * Held as a string; it must be parsed as a long before it can be used as a timestamp.
     */
    private String gmtCreate;
    /**
     * Defaults to 0 when unset, a value the class comment gives no action to.
     */
    private int actionType;
    private String actionUrl;

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public String getContent() {
        return ValueUtils.nonNullString(content);
    }

    public String getGmtCreate() {
        return ValueUtils.nonNullString(gmtCreate);
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
