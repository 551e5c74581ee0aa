/*
 * One filter dictionary option. The no-arg constructor lets Gson parse it, and the two-argument
 * one builds options in code.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 筛选字典项（分类、课程类型、排序等）：id 与名称
 */
public class DictItem implements ApiResponseModel {

    private long id;

    private String name;

    public DictItem() {
    }

    public DictItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
