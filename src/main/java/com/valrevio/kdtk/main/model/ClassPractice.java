/*
 * One in-class practice of a course, as parsed from the API. A paperId of 0 marks an offline
 * practice, and examCounts is the number of questions shown with it.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：课程的一次随堂练习（名称、试卷 id，0 表示线下练习、题数）
 */
public class ClassPractice implements ApiResponseModel {

    private int id;
    private String name;
    private int paperId;
    private int examCounts;

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getPaperId() {
        return paperId;
    }

    public int getExamCounts() {
        return examCounts;
    }
}
