package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：热门课程的一组（分类名、分类图和这一类的课程）
 */
public class HotCourseIndex implements ApiResponseModel {

    private String categoryName;
    private String image;
    private List<Course> courseVOList;

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public List<Course> getCourseVOList() {
        return courseVOList == null ? new ArrayList<Course>() : courseVOList;
    }

    /**
     * All courses of the groups in order: for the older course page, which shows one plain list
     * where the API now gives groups.
     */
    public static List<Course> allCourses(List<HotCourseIndex> groups) {
        List<Course> out = new ArrayList<>();
        for (HotCourseIndex group : groups) {
            out.addAll(group.getCourseVOList());
        }
        return out;
    }
}
