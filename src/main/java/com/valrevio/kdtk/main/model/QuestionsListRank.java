/*
 * Holds one person's best result in a paper leaderboard. It extends MultipleItem, and its two
 * string getters give an empty string in place of null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

/**
 * 试卷排行榜中一个人的最好成绩（rightRate 千分比，costTime 秒）
 */
public class QuestionsListRank extends MultipleItem {
    private String nickName;
    private String headImg;
    /**
     * Stored in thousandths, so a value of 875 reads as 87.5% correct.
     */
    private int rightRate;
    private int costTime;
    private float score;
    private int rank;


    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getHeadImg() {
        return headImg == null ? "" : headImg;
    }

    public int getRightRate() {
        return rightRate;
    }

    public int getCostTime() {
        return costTime;
    }

    public float getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }
}
