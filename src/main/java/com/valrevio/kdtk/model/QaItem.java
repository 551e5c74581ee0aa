/*
 * Serializable row model for the question-and-answer list. It holds the course name, a background
 * colour, the time, the question, the answer and the praise, despise and reply counts. Every
 * field, counts included, is stored as a String, so values are kept as given and no arithmetic is
 * done here.
 */
package com.valrevio.kdtk.model;

import java.io.Serializable;

/**
 * 问答列表的一行(测试页QAActivity): 课程名、底色、时间、问题、回答和赞/踩/回复数。
 */
public class QaItem implements Serializable {

    private String courseName;

    /**
     * Background colour as text. Nothing in this class checks or parses its format.
     */
    private String bgColor;

    private String time;

    private String qaDesc;

    private String qaContent;

    /**
     * Praise, despise and reply counts are display strings, not numbers.
     */
    private String praise;

    private String despise;

    private String reply;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQaDesc() {
        return qaDesc;
    }

    public void setQaDesc(String qaDesc) {
        this.qaDesc = qaDesc;
    }

    public String getQaContent() {
        return qaContent;
    }

    public void setQaContent(String qaContent) {
        this.qaContent = qaContent;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getDespise() {
        return despise;
    }

    public void setDespise(String despise) {
        this.despise = despise;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
