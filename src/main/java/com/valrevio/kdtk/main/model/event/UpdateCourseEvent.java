/*
 * Event holding one string type, set at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 课程（或试卷练习）数据需要刷新
 */
public class UpdateCourseEvent {

    private String type;

    public UpdateCourseEvent(String type) {
        this.type = type;
    }
}
