package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 课程详情需要重新加载
 */
public class CourseEvent implements EventModel {
}
