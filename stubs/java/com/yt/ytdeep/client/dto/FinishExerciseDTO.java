/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.FinishExerciseDTO): the legacy exam paper service's answer
 * to a handed-in paper: the new exercise (id and share sign), each question's result, the knowledge points, and for
 * real/simulated papers the score, the total, the average, the rank and how many took the paper.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.List;

public class FinishExerciseDTO implements Serializable {

    private Long exerciseId;
    private String exerciseIdSign;
    private List<ExamItemDTO> exerciseResultList;
    private List<ExamChannelDeatil> channelDetails;
    private Boolean hasGenCondition;
    private Integer score;
    private Integer totalScore;
    private Integer historyScore;
    private Double avCounts;
    private String rankDesc;
    private Long personCounts;
    private Long totalCounts;

    public Long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseIdSign() {
        return exerciseIdSign;
    }

    public void setExerciseIdSign(String exerciseIdSign) {
        this.exerciseIdSign = exerciseIdSign;
    }

    public List<ExamItemDTO> getExerciseResultList() {
        return exerciseResultList;
    }

    public void setExerciseResultList(List<ExamItemDTO> exerciseResultList) {
        this.exerciseResultList = exerciseResultList;
    }

    public List<ExamChannelDeatil> getChannelDetails() {
        return channelDetails;
    }

    public void setChannelDetails(List<ExamChannelDeatil> channelDetails) {
        this.channelDetails = channelDetails;
    }

    public Boolean getHasGenCondition() {
        return hasGenCondition;
    }

    public void setHasGenCondition(Boolean hasGenCondition) {
        this.hasGenCondition = hasGenCondition;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getHistoryScore() {
        return historyScore;
    }

    public void setHistoryScore(Integer historyScore) {
        this.historyScore = historyScore;
    }

    public Double getAvCounts() {
        return avCounts;
    }

    public void setAvCounts(Double avCounts) {
        this.avCounts = avCounts;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public Long getPersonCounts() {
        return personCounts;
    }

    public void setPersonCounts(Long personCounts) {
        this.personCounts = personCounts;
    }

    public Long getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(Long totalCounts) {
        this.totalCounts = totalCounts;
    }
}
