package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：精选课程的一组
 */
public class CustomerCourseIndex implements ApiResponseModel {

    private String categoryName;
    private List<Course> courseVOList;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Course> getCourseVOList() {
        return courseVOList == null ? new ArrayList<Course>() : courseVOList;
    }

    /**
     * All courses of the groups in order: for the older course page, which shows one plain list
     * where the API now gives groups.
     */
    public static List<Course> allCourses(List<CustomerCourseIndex> groups) {
        List<Course> out = new ArrayList<>();
        for (CustomerCourseIndex group : groups) {
            out.addAll(group.getCourseVOList());
        }
        return out;
    }
}
