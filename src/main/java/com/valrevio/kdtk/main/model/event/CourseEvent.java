package com.valrevio.kdtk.main.model.event;

/**
 * 课程状态变了（例如下单完成），课程详情页收到后重新加载
 */
public class CourseEvent {
}
