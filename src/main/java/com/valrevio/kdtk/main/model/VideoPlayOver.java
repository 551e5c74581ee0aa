/*
 * Carries the practice offered after a video ends; the title getter wraps the field in
 * ValueUtils.nonNullString, and paperId is returned as stored.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：一节视频看完后弹出的练习（试卷 id，0 表示没有；标题）
 */
public class VideoPlayOver implements ApiResponseModel {

    private int paperId;
    private String title;

    public int getPaperId() {
        return paperId;
    }

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }
}
