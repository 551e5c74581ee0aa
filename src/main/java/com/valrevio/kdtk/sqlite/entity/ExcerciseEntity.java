/*
 * Bean for one local exercise row in table excercise. dbid is the local row key, and id holds the
 * server's exercise id. Every field is boxed, so any value can stay null until set; id in
 * particular stays null while the exercise is unfinished. The count fields are plain stored
 * values: nothing in this class derives them from the answer rows.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 本地练习记录(本地表excercise): 一次做卷; id为服务器的练习id, 交卷前为空(未完成的练习)。
 */
@TableEntity(table = ExcerciseEntity.TABLE)
public class ExcerciseEntity implements ITableEntity {

    public static final String TABLE = "excercise";

    /**
     * Local key, separate from id because id is null before submission. Answer rows in the
     * selection table refer to an exercise through their excerciseDbId.
     */
    private Long dbid;

    private Long id;

    /**
     * The paper this exercise was taken on, matching the id field of a paper row rather than its
     * dbid.
     */
    private Long paperId;

    private String title;

    private Integer excerType;

    private Integer paperType;

    private Long courseId;

    private Long userId;

    /**
     * startTime, submitTime and useTime are stored independently. Nothing here computes useTime
     * from the other two.
     */
    private Long startTime;

    private Long submitTime;

    private Long useTime;

    /**
     * totalNum, unDoneNums and rightNum must be kept in step by whoever writes the row, because
     * this class does not check them against one another.
     */
    private Long totalNum;

    private Long unDoneNums;

    private Long rightNum;

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getExcerType() {
        return excerType;
    }

    public void setExcerType(Integer excerType) {
        this.excerType = excerType;
    }

    public Integer getPaperType() {
        return paperType;
    }

    public void setPaperType(Integer paperType) {
        this.paperType = paperType;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public Long getUseTime() {
        return useTime;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public Long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Long totalNum) {
        this.totalNum = totalNum;
    }

    public Long getUnDoneNums() {
        return unDoneNums;
    }

    public void setUnDoneNums(Long unDoneNums) {
        this.unDoneNums = unDoneNums;
    }

    public Long getRightNum() {
        return rightNum;
    }

    public void setRightNum(Long rightNum) {
        this.rightNum = rightNum;
    }
}
