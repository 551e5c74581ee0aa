/*
 * Names the course a favourite points to, with its cover image and kind; the getters pass null
 * fields through unchanged.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 收藏所指的课程：courseType 1 录播课、2 直播课
 */
public class Reference implements ApiResponseModel {

    private int id;

    private String name;

    private String coverImg;

    private int courseType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getCourseType() {
        return courseType;
    }
}
