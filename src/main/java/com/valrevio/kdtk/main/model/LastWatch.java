/*
 * Two int values with getters only; a zero chapterId or watchPoint is what an instance holds when
 * nothing was set.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：上次看到的一节（chapterId）和看到的位置（watchPoint，秒）
 */
public class LastWatch implements ApiResponseModel {

    private int chapterId;
    private int watchPoint;

    public int getChapterId() {
        return chapterId;
    }

    public int getWatchPoint() {
        return watchPoint;
    }
}
