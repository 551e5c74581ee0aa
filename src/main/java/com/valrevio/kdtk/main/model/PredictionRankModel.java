/*
 * Ranking container whose getters never return null: missing strings become "" and a missing list
 * becomes a new empty ArrayList.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 预测分排行榜：提示语、我的名次（文字）、榜上各人（按预测分排序，第一名在前）
 */
public class PredictionRankModel implements ApiResponseModel {
    private String tips;
    private String memberRank;
    /**
     * Nothing here sorts the entries, so they keep the order in which they were received.
     */
    private List<PredictionListRankModel> predictions;

    public String getTips() {
        return tips == null ? "" : tips;
    }

    public String getMemberRank() {
        return memberRank == null ? "" : memberRank;
    }

    public List<PredictionListRankModel> getPredictions() {
        return predictions == null ? new ArrayList<PredictionListRankModel>() : predictions;
    }
}
