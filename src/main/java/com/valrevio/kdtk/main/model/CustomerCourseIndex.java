package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：精选课程的一组
 */
public class CustomerCourseIndex implements ApiResponseModel {

    private List<Course> courseVOList;

    public List<Course> getCourseVOList() {
        return courseVOList == null ? new ArrayList<Course>() : courseVOList;
    }
}
