/*
 * The user's application target as returned by the API. Both getters return the raw values, so
 * either may be null when the response omits it.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 用户的报考目标：院校名与专业名
 */
public class ApplicationModel implements ApiResponseModel {

    private String applyCollegeName;
    private String applyMajorName;

    public String getApplyCollegeName() {
        return applyCollegeName;
    }

    public String getApplyMajorName() {
        return applyMajorName;
    }
}
