/*
 * Adds only the paper id under its own name; every other card field comes from CoursePaperCard.
 */
package com.valrevio.kdtk.main.model;

/**
 * 接口返回的数据模型：题库练习卷的卡片。和随堂练习的卡片（CoursePaperCard：题数、我的最好成绩、
 * 前三名）是同一张卡，试卷 id 在这里叫 examPaperId
 */
public class PracticeTodayCard extends CoursePaperCard {

    private int examPaperId;

    public int getExamPaperId() {
        return examPaperId;
    }
}
