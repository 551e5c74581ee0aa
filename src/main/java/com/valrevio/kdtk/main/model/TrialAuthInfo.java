/*
 * Carries the result of using one trial: whether access is now granted and how many trials remain,
 * read through plain getters.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：试用一次后的授权结果
 */
public class TrialAuthInfo implements ApiResponseModel {

    private boolean authorized;
    /**
     * 剩余试用次数
     */
    private int trialCounts;

    public boolean isAuthorized() {
        return authorized;
    }

    public int getTrialCounts() {
        return trialCounts;
    }
}
