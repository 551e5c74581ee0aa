/*
 * Holds one row of a question search result; its two text getters pass through
 * ValueUtils.nonNullString, while the numeric id and type are returned as stored.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：题目搜索结果的一行（题号、题干、题型）
 */
public class V2SearchQuestionModel implements ApiResponseModel {
    private int id;
    private String description;
    private int answerType;
    private String answerTypeText;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getAnswerTypeText() {
        return ValueUtils.nonNullString(answerTypeText);
    }
}
