/*
 * Ranking row built as a MultipleItem; the name and avatar getters return "" for null, and the
 * numeric fields are returned unconverted.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

/**
 * 预测分排行榜中的一个人（avgRightRate 千分比，totalTime 秒）
 */
public class PredictionListRankModel extends MultipleItem {
    private String nickName;
    private String avatar;
    /**
     * Per mille: 912 means 91.2%.
     */
    private int avgRightRate;
    /**
     * Seconds; divide by 60 for minutes.
     */
    private int totalTime;
    private int score;
    private int rank;


    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public int getAvgRightRate() {
        return avgRightRate;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }
}
