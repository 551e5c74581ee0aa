/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.CourseDTO): a course (exam subject) of the legacy course service, with its kinds.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class CourseDTO implements Serializable {

    /** 公共课 */
    public static final Integer COURSE_TYPE_PUBLIC = 1;
    /** 专业课 */
    public static final Integer COURSE_TYPE_SPECIAL = 2;
    /** 政治: 每个用户都有的课程 */
    public static final Long COURSE_ZHENGZHI = 1L;

    private Long id;

    private String name;

    private Integer type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
