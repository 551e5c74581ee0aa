/*
 * Per-subject analysis parsed by Gson. It sets the member's own time figures beside class averages
 * and ranks, then adds per-chapter predictions and study-point mastery. Times are in seconds and
 * rates use the 10000 scale, so callers convert both for display. The two list getters return a
 * fresh empty list instead of null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的数据模型：单科能力分析。时间都是秒：我在这一科的学习时长、做题时长、看课时长，与同科学员的平均
 * （avg*），学习时长的名次，我各科学习时长的总和（sumTotalTimel）；正确率是万分制整数（我的、报同一院校的其他
 * 学员的平均）与我正确率的名次；我做过的各章的预测（predictionChannelDTOs）；这一科的考点：已掌握数、
 * 未掌握数与未掌握考点的名称
 */
public class CapabilityAnalyseSubject implements ApiResponseModel {
    /**
     * My time in this subject. Compare it with avgTotalTime, or with sumTotalTimel for a share:
     * 3600 of 14400 seconds is a quarter of all my study time.
     */
    private int totalTime;
    private int avgTotalTime;
    private int questionTime;
    private int avgQuestionTime;
    private int videoTime;
    private int avgVideoTime;
    private int totalTimeRank;
    private int sumTotalTimel;
    /**
     * Both averages use the same 10000 scale, so 7200 against 6500 reads as 72% against 65%.
     */
    private int memberAvgRightRate;
    private int otherSchoolMateAvgRightRate;
    private int memberAvgRightRateRank;
    private List<PredictionChannelDTO> predictionChannelDTOs;
    /**
     * The total number of study points is the two counts added together, e.g. 30 mastered and 10
     * not mastered give 40 points, 75% mastered.
     */
    private int studyPointGraspNum;
    private int studyPointUnGraspNum;
    private List<String> studyPointUnGraspList;

    public int getTotalTime() {
        return totalTime;
    }

    public int getAvgTotalTime() {
        return avgTotalTime;
    }

    public int getQuestionTime() {
        return questionTime;
    }

    public int getAvgQuestionTime() {
        return avgQuestionTime;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public int getAvgVideoTime() {
        return avgVideoTime;
    }

    public int getTotalTimeRank() {
        return totalTimeRank;
    }

    public int getSumTotalTimel() {
        return sumTotalTimel;
    }

    public int getMemberAvgRightRate() {
        return memberAvgRightRate;
    }

    public int getOtherSchoolMateAvgRightRate() {
        return otherSchoolMateAvgRightRate;
    }

    public int getMemberAvgRightRateRank() {
        return memberAvgRightRateRank;
    }

    public List<PredictionChannelDTO> getPredictionChannelDTOs() {
        return predictionChannelDTOs == null ? new ArrayList<PredictionChannelDTO>() : predictionChannelDTOs;
    }

    public int getStudyPointGraspNum() {
        return studyPointGraspNum;
    }

    public int getStudyPointUnGraspNum() {
        return studyPointUnGraspNum;
    }

    public List<String> getStudyPointUnGraspList() {
        // A null list gives a new, unstored empty list, so an absent field shows as no names.
        return studyPointUnGraspList == null ? new ArrayList<String>() : studyPointUnGraspList;
    }

    /**
     * 一章（channel）的预测：章名、做题数、正确率（万分制整数）
     */
    public static class PredictionChannelDTO implements ApiResponseModel {
        private String channelName;
        private int examCounts;
        private int rightRate;

        public String getChannelName() {
            return channelName == null ? "" : channelName;
        }

        public int getExamCounts() {
            return examCounts;
        }

        /**
         * Same 10000 scale as the parent's rates, so 5000 reads as 50%.
         */
        public int getRightRate() {
            return rightRate;
        }
    }
}
