package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：按 type 配置的内容（链接、QQ 号、小程序原始 id 等）
 */
public class AppContent implements ApiResponseModel {
    private String content;

    public String getContent() {
        return content;
    }
}
