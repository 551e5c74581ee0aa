/*
 * Holds a target college and a target major, each as a code and a name. The constructor sets all
 * four values once and nothing changes them afterwards. The getters return them as they are, so a
 * null passed in comes back as null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 内容：获取首页1V1目标
 */
public class IndexOneTarget implements ApiResponseModel {

    /** 目标院校代码 */
    private String collegeCode;
    private String collegeName;
    /** 目标专业代码 */
    private String majorCode;
    private String majorName;

    public IndexOneTarget(String collegeCode, String collegeName, String majorCode, String majorName) {
        this.collegeCode = collegeCode;
        this.collegeName = collegeName;
        this.majorCode = majorCode;
        this.majorName = majorName;
    }

    public String getCollegeCode() {
        return collegeCode;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getMajorCode() {
        return majorCode;
    }

    public String getMajorName() {
        return majorName;
    }
}
