/*
 * A physical item bundled with a course, such as a book, as parsed from the API. Its name and
 * description never read as null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：课程附带的实体资料（书、礼包）：名称、说明
 */
public class CourseEntity implements ApiResponseModel {

    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }
}
