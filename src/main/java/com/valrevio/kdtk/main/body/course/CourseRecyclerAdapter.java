package com.valrevio.kdtk.main.body.course;

/**
 * 课程列表（搜索结果、推荐课程）：和课程格子同样的一项（封面、名称、人数、价格），放在竖排的列表里
 */
public class CourseRecyclerAdapter extends CourseGridRecyclerAdapter {
}
