package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：用户选择的一个科目（id、代码、名称）
 */
public class Subject implements ApiResponseModel {

    private String id;
    private String code;
    private String name;

    public String getId() {
        return ValueUtils.nonNullString(id);
    }

    public String getCode() {
        return ValueUtils.nonNullString(code);
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }
}
