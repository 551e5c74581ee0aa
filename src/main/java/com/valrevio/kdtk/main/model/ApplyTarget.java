/*
 * The code and name pair shared by every target level. It is Serializable so instances can be put
 * into an Intent or Bundle, and both getters turn null into an empty string.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.io.Serializable;

/**
 * 报考目标的一级/二级选项（省份、院校、院系、专业）共有的代码和名称
 */
public class ApplyTarget implements ApiResponseModel, Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
