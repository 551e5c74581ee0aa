/*
 * Holds one question's answer state, which ExerciseActivity updates as the user answers and
 * ExamParam restores from local records.
 */
package com.valrevio.kdtk.exam.entity;

import java.io.Serializable;

/**
 * 一道题的作答记录: 题目id、用户答案、用时, 以及判分后的得分和对错。
 */
public class ExamOperate implements Serializable {

    /** 未判分 */
    public static final int RIGHT_UNKNOWN = -1;
    public static final int RIGHT_NO = 0;
    public static final int RIGHT_YES = 1;

    private Long examItemId;
    /** 用户答案, 未作答为null */
    private String answer;
    /** 用时(毫秒) */
    private long useTime;
    /**
     * Points for this question; ExerciseActivity sets it to 1 or 0 when an answer is saved.
     */
    private int score;
    /**
     * Starts unjudged until an answer is saved or restored.
     */
    private int isRight = RIGHT_UNKNOWN;

    public ExamOperate() {
    }

    public ExamOperate(Long examItemId) {
        this.examItemId = examItemId;
    }

    public Long getExamItemId() {
        return examItemId;
    }

    public void setExamItemId(Long examItemId) {
        this.examItemId = examItemId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    /** 已作答 */
    public boolean isDone() {
        // An empty string counts as not done, the same as null.
        return answer != null && answer.length() > 0;
    }
}
