/*
 * Carries one paper-practice leaderboard reply; its getters turn a missing tips text or list into
 * an empty string or an empty list.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷练习排行榜：提示语、参与人数、各人最好成绩（按成绩排序，第一名在前）
 */
public class QuestionsIndexRank implements ApiResponseModel {
    private String tips;
    private int memberCounts;
    private List<QuestionsListRank> bestExercises;

    public String getTips() {
        return tips == null ? "" : tips;
    }

    public int getMemberCounts() {
        return memberCounts;
    }

    /**
     * Returns the stored list itself when there is one; otherwise it builds a new empty list on
     * each call, and that list is not kept.
     */
    public List<QuestionsListRank> getBestExercises() {
        return bestExercises == null ? new ArrayList<QuestionsListRank>() : bestExercises;
    }
}
