package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 我的课程需要重新加载（登录、购买等之后）
 */
public class UpdateCourseEvent implements EventModel {

    private String type;

    public UpdateCourseEvent(String type) {
        this.type = type;
    }
}
