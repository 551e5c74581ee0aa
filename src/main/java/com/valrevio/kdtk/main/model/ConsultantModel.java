/*
 * Holds a consultant's QQ number as text. It is null when the response omits it.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：咨询老师（QQ 号）
 */
public class ConsultantModel implements ApiResponseModel {
    private String qqId;

    public String getQqId() {
        return qqId;
    }
}
