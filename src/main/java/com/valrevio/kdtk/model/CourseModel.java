/*
 * Answers course questions for the current user. The current course comes from EncourageManager's
 * login detail, and "my courses" from the list cached in BeanManager under CacheKeys.MY_COURSES.
 * changeCourse makes a new login result the current user.
 */
package com.valrevio.kdtk.model;

import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.cache.CacheKeys;
import com.valrevio.kdtk.manager.EncourageManager;
import com.yt.ytdeep.client.dto.CourseDTO;
import com.yt.ytdeep.client.dto.LoginDTO;

import java.util.List;

/**
 * 用户的课程: 当前课程在登录信息里, 我的课程在内存缓存(CacheKeys.MY_COURSES)里。
 */
public class CourseModel {

    /**
     * 切换了当前课程: 服务器回答的登录信息(带新课程)成为当前用户。
     */
    public static void changeCourse(LoginDTO loginDTO) {
        // A null login result is ignored and the current user is kept.
        if (loginDTO != null) {
            EncourageManager.getInstance().initUser(loginDTO);
        }
    }

    public static boolean isCurCourse(Long courseId) {
        // False for a null id, and false when no current course is set.
        return courseId != null && courseId.equals(EncourageManager.getInstance().getCurrentCourse());
    }

    public static boolean isMyCourse(Long courseId) {
        List<CourseDTO> myCourses = getMyCourses();
        if (myCourses == null || courseId == null) {
            return false;
        }
        for (CourseDTO dto : myCourses) {
            // Linear scan by id; an empty or uncached list gives false.
            if (courseId.equals(dto.getId())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<CourseDTO> getMyCourses() {
        return (List<CourseDTO>) BeanManager.obtainParam(CacheKeys.MY_COURSES);
    }

    /** 我的课程数, 缓存里没有时为0 */
    public int getMyCourseCount() {
        List<CourseDTO> myCourses = getMyCourses();
        return myCourses == null ? 0 : myCourses.size();
    }

    public CourseDTO getMyCourseItemByPos(int pos) {
        // The list must be cached and pos must be below getMyCourseCount().
        return getMyCourses().get(pos);
    }
}
