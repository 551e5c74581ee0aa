/*
 * Wraps a tips string, a member count and a list of BrushRecordModel best exercises. The string
 * and list getters pass their fields through ValueUtils helpers rather than returning them
 * directly.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.List;

public class MoKaoRankListModel implements ApiResponseModel {
    private String tips;
    private List<BrushRecordModel> bestExercises;
    private int memberCounts;

    public String getTips() {
        return ValueUtils.nonNullString(tips);
    }

    public List<BrushRecordModel> getBestExercises() {
        return ValueUtils.nonNullList(bestExercises);
    }

    public int getMemberCounts() {
        return memberCounts;
    }
}
