/*
 * Wraps a single search term set by the constructor; there is no setter, so the term stays fixed.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 搜索关键词（热门搜索与本地搜索历史）
 */
public class Keyword implements ApiResponseModel {

    private String name;

    public Keyword(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
