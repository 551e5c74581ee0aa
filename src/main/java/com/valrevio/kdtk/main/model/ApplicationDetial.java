/*
 * Holds the response for a saved application: target academy, college, major and research
 * direction with their codes, plus the application year and count, the subject codes, and the
 * college subjects with their counselling books. Most text getters swap null for an empty value
 * through ValueUtils or an inline check. getApplyAcademyName returns its field unchanged.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.been.Subjects;
import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存 获取详细申请信息 返回数据
 */
public class ApplicationDetial implements ApiResponseModel {

    private String applyAcademyName;
    private String applyYear;
    private int applyTimes;
    private String applyAcademyCode;
    private String applyCollegeName;
    private String applyCollegeCode;
    private String applyMajorName;
    private String applyMajorCode;
    private String subjectCodes;
    private String directionCode;
    private String direction;
    private List<Subjects> collegeSubjectWithCounselBooks;


    /**
     * Unlike the other text getters, this returns the raw field, so it can return null.
     */
    public String getApplyAcademyName() {
        return applyAcademyName;
    }

    public String getApplyYear() {
        return ValueUtils.nonNullString(applyYear);
    }

    /**
     * An int field, so it reads 0 when never filled.
     */
    public int getApplyTimes() {
        return applyTimes;
    }

    public String getApplyCollegeCode() {
        return ValueUtils.nonNullString(applyCollegeCode);
    }

    public String getApplyCollegeName() {
        return ValueUtils.nonNullString(applyCollegeName);
    }

    public String getApplyMajorCode() {
        return ValueUtils.nonNullString(applyMajorCode);
    }

    public String getApplyMajorName() {
        return ValueUtils.nonNullString(applyMajorName);
    }

    public String getSubjectCodes() {
        return ValueUtils.nonNullString(subjectCodes);
    }

    public String getApplyAcademyCode() {
        return ValueUtils.nonNullString(applyAcademyCode);
    }

    /**
     * When the field is null, each call builds a new empty ArrayList. Items added to that returned
     * list are not kept in this object.
     */
    public List<Subjects> getCollegeSubjectWithCounselBooks() {
        return collegeSubjectWithCounselBooks==null?new ArrayList<Subjects>():collegeSubjectWithCounselBooks;
    }

    public String getDirectionCode() {
        return directionCode == null ? "" : directionCode;
    }

    public String getDirection() {
        return ValueUtils.nonNullString(direction);
    }
}
