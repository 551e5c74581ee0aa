/*
 * Practice entry with three read-only fields; getName is not null-guarded, and memberCount is 0
 * when unset.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型
 */
public class QuestionBankPractise implements ApiResponseModel {

    private int id;
    /** 练习名称 */
    private String name;
    /** 在练人数 */
    private int memberCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
