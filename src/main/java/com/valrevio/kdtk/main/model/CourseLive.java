/*
 * Live-session status of a course, with field names that match the JSON keys, is_live included.
 * Both next times are millisecond timestamps kept as text, so they need parsing to a long before
 * use.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：直播课的直播信息（is_live 1 正在直播，直播间 id，正在直播的一节，下次直播的开始、结束时间，毫秒）
 */
public class CourseLive implements ApiResponseModel {

    private int is_live;
    private String liveId;
    private String liveChapterName;
    private String nextBeginTime;
    private String nextEndTime;

    public int getIs_live() {
        return is_live;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLiveChapterName() {
        return liveChapterName;
    }

    public String getNextBeginTime() {
        return nextBeginTime;
    }

    public String getNextEndTime() {
        return nextEndTime;
    }
}
