/*
 * One category of popular subjects or reference books from the server; the name getter turns null
 * into an empty string.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.List;

/**
 * 接口返回的数据模型：一个分类（分类名）下的热门科目/参考书
 */
public class SelectSubjectModel implements ApiResponseModel {

    private String categoryName;
    private List<Subject> subjects;

    public String getCategoryName() {
        return categoryName == null ? "" : categoryName;
    }

    /**
     * Unlike the name, the list is returned as stored, so it can be null.
     */
    public List<Subject> getSubjects() {
        return subjects;
    }
}
