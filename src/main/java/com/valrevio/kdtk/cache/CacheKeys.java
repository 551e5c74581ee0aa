package com.valrevio.kdtk.cache;

/**
 * 内存缓存(BeanManager的参数)的名字。
 */
public class CacheKeys {

    /** 我的课程 */
    public static final String MY_COURSES = "MyCourses";

    /** 全部课程(添加课程页) */
    public static final String COURSE_LIST_KEY = "CourseList";
}
