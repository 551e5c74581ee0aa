/*
 * Bean for one answer in the local table selection, linking a question to the local exercise it
 * was answered in. Fields are boxed and read null until set.
 */
package com.valrevio.kdtk.sqlite.entity;

import com.example.androidbase.sqlite.annotation.TableEntity;
import com.example.androidbase.sqlite.entity.ITableEntity;

/**
 * 本地答题记录(本地表selection): 一次练习(excerciseDbId)中一道题的答案、得分和用时。
 */
@TableEntity(table = SelectionEntity.TABLE)
public class SelectionEntity implements ITableEntity {

    public static final String TABLE = "selection";

    private Long dbid;

    private Long paperId;

    private Long itemId;

    /**
     * Points at the local dbid of the exercise, not at the server id. Answers can therefore be
     * stored before the exercise is submitted and has a server id.
     */
    private Long excerciseDbId;

    /**
     * The answer is kept as a String, so answers with several choices must be encoded into one
     * value by the writer.
     */
    private String answer;

    private Integer score;

    /**
     * isRight is an Integer flag rather than a boolean, so it can also be null for answers not yet
     * judged.
     */
    private Integer isRight;

    /**
     * Answer time for this one question, stored separately from the exercise's own useTime.
     */
    private Long useTime;

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getExcerciseDbId() {
        return excerciseDbId;
    }

    public void setExcerciseDbId(Long excerciseDbId) {
        this.excerciseDbId = excerciseDbId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getIsRight() {
        return isRight;
    }

    public void setIsRight(Integer isRight) {
        this.isRight = isRight;
    }

    public Long getUseTime() {
        return useTime;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }
}
