/*
 * One handout of a course, as parsed from the API, whose description holds HTML. bought is
 * transient, so it is false after parsing until the detail page sets it.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：课程的一份讲义资料（名称、说明 HTML）；bought 由课程详情页按是否已购买标记
 */
public class CourseSourse implements ApiResponseModel {

    private int id;
    private String name;
    private String description;
    private transient boolean bought;

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }
}
