/*
 * Extends VipContent with a list of course editions, each a name and an id; getCourseEditions
 * returns the raw list, which may be null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.List;

public class CourseVipContent extends VipContent {
    /** 课程考试列表 */
    private List<CourseEdition> courseEditions;

    public List<CourseEdition> getCourseEditions() {
        return courseEditions;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing CourseVipContent.
     */
    public class CourseEdition implements ApiResponseModel {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
