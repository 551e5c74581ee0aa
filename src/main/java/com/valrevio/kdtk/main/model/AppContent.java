package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：后台配置的一段内容（客服 QQ 号或网址、协议文本……）
 */
public class AppContent implements ApiResponseModel {

    private String content;

    public String getContent() {
        return ValueUtils.nonNullString(content);
    }
}
