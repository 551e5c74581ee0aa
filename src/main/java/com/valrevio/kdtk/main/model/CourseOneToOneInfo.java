/*
 * Read-only holder for one-to-one consultation texts. It has no setters, and each of its four
 * getters passes its field through ValueUtils.nonNullString rather than returning the raw value.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 课程 1&1 咨询相关信息。
 */
public class CourseOneToOneInfo  implements ApiResponseModel {
    /**
     * 一对一咨询 id
     */
    private String id;
    /**
     * 一对一咨询 提示文案内容
     */
    private String content;
    /**
     * 我要提问 button 文案
     */
    private String consultedText;
    /**
     * 空状态下，底部文字指引
     */
    private String emptyGuide;

    public String getId() {
        return ValueUtils.nonNullString(id);
    }

    public String getContent() {
        return ValueUtils.nonNullString(content);
    }

    public String getConsultedText() {
        return ValueUtils.nonNullString(consultedText);
    }

    public String getEmptyGuide() {
        return ValueUtils.nonNullString(emptyGuide);
    }
}
