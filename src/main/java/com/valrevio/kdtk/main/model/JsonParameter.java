/*
 * Carries one submitted exercise attempt: ids for the paper, channel, course and module, the node
 * type, the start and submit times and the list of AnswerParam answers. Most values come in
 * through the eight-argument constructor and are read back through getters. The subject code and
 * the three string ids are set afterwards through setters. Several ids are stored as Integer but
 * read as int, so those getters need a non-null value first.
 */
package com.valrevio.kdtk.main.model;

import java.io.Serializable;
import java.util.List;

public class JsonParameter implements Serializable{
    /**
     * Kept fixed so that instances serialized earlier still deserialize after the class changes;
     * altering it makes previously serialized data fail to load.
     */
    private static final long serialVersionUID = -6919461967497580385L;

    private Integer paperId;
    private Integer channelId;
    private Integer courseId;
    private int excerType;//知识树节点类型：0课程节点、1pageId
    private long startTime;
    private long submitTime;
    private List<AnswerParam> userSelections;
    private Integer moduleId;//内容模块ID，获取exerciseToken时调用的Module的Id，用于统计
    private Integer subjectCode;//选中科目
    private String unifiedSubjectId;//科目高考总分科目id
    private String collegeSubjectId;//学校对应科目id
    private String counselBookId;//专业ID

    public String getUnifiedSubjectId() {
        // Returns "" instead of null, so callers can compare or concatenate without a null check;
        // the next two getters do the same.
        return unifiedSubjectId == null ? "" : unifiedSubjectId;
    }

    public void setUnifiedSubjectId(String unifiedSubjectId) {
        this.unifiedSubjectId = unifiedSubjectId;
    }

    public String getCollegeSubjectId() {
        return collegeSubjectId == null ? "" : collegeSubjectId;
    }

    public void setCollegeSubjectId(String collegeSubjectId) {
        this.collegeSubjectId = collegeSubjectId;
    }

    public String getCounselBookId() {
        return counselBookId == null ? "" : counselBookId;
    }

    public void setCounselBookId(String counselBookId) {
        this.counselBookId = counselBookId;
    }

    /**
     * Unboxes the Integer field. With paperId null, for example after the no-argument constructor,
     * this throws NullPointerException, and so do getChannelId, getSubjectCode and getModuleId.
     */
    public int getPaperId() {
        return paperId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getExcerType() {
        return excerType;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(Integer subjectCode) {
        this.subjectCode = subjectCode;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public List<AnswerParam> getUserSelections() {
        return userSelections;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getModuleId() {
        return moduleId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    /**
     * channelId comes before paperId here, unlike the field order, so swapping the first two
     * arguments silently mixes the ids; subjectCode and the string ids stay null.
     */
    public JsonParameter(Integer channelId, Integer paperId, Integer courseId, int excerType, long startTime
            , long submitTime, List<AnswerParam> userSelections, Integer moduleId) {
        this.channelId = channelId;
        this.paperId = paperId;
        this.courseId = courseId;
        this.excerType = excerType;
        this.startTime = startTime;
        this.submitTime = submitTime;
        this.userSelections = userSelections;
        this.moduleId = moduleId;
    }

    public JsonParameter(){
    }

    @Override
    public String toString() {
        // Covers only the eight constructor fields, each after the first on its own line.
        return "{" +
                "paperId=" + paperId +
                "\n, channelId=" + channelId +
                "\n, courseId=" + courseId +
                "\n, excerType=" + excerType +
                "\n, startTime=" + startTime +
                "\n, submitTime=" + submitTime +
                "\n, userSelections=" + userSelections +
                "\n, moduleId=" + moduleId +
                "\n}";
    }
}
