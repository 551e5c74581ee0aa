/*
 * Graded result: the string getters never return null, getUserSelections gives an empty list when
 * the field is absent, and the numeric fields keep their raw units for the caller to convert.
 */
package com.valrevio.kdtk.main.model;

import java.util.ArrayList;
import java.util.List;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：交卷后服务器判分的结果：正确率（千分制）、用时（秒）与每题的判分
 */
public class PracticeModel implements ApiResponseModel {

    private String courseId;
    /**
     * 试卷标题、题数与得分（旧版报告页显示）
     */
    private String title;
    private int totalNum;
    private int score;
    /**
     * 正确率，千分制（875 即 87.5%）
     */
    private int rightRate;
    /**
     * 用时，秒
     */
    private int costTime;
    /**
     * Per-question grading; may be null, so read it through getUserSelections.
     */
    private List<UserSelection> userSelections;

    public String getCourseId() {
        return ValueUtils.nonNullString(courseId);
    }

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getScore() {
        return score;
    }

    public int getRightRate() {
        return rightRate;
    }

    /**
     * Seconds; 125 splits by 60 into 2 minutes 5 seconds.
     */
    public int getCostTime() {
        return costTime;
    }

    public List<UserSelection> getUserSelections() {
        // The empty list returned for a null field is new on each call and is not stored.
        return userSelections == null ? new ArrayList<UserSelection>() : userSelections;
    }
}
