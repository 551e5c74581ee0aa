/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ExamItemDTO): a question of the legacy exam
 * services (JSON-bound): its stem, kind, options or reference answer (answerList), the analysis (solve guide,
 * source, knowledge point), how many took it and how many got it right; in a finished exercise
 * (FinishExerciseDTO.exerciseResultList) also the user's answer and whether it was right.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.List;

public class ExamItemDTO implements Serializable {
    /** itemType: single choice, multiple choice, a composite (written) question */
    public static final Integer EXAMITEM_TYPE_SINGLE = 1;
    public static final Integer EXAMITEM_TYPE_MULTI = 2;
    public static final Integer EXAMITEM_TYPE_ZONGHE = 3;

    private Long id;
    private Integer itemType;
    private String content;
    private List<ExamAnswerDTO> answerList;
    private String solveGuide;
    private String itemSource;
    private String itemReferenceName;
    private Long uvCounts;
    private Double rightRate;
    private String userAnswer;
    private Integer isRight;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ExamAnswerDTO> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<ExamAnswerDTO> answerList) {
        this.answerList = answerList;
    }

    public String getSolveGuide() {
        return solveGuide;
    }

    public void setSolveGuide(String solveGuide) {
        this.solveGuide = solveGuide;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getItemReferenceName() {
        return itemReferenceName;
    }

    public void setItemReferenceName(String itemReferenceName) {
        this.itemReferenceName = itemReferenceName;
    }

    public Long getUvCounts() {
        return uvCounts;
    }

    public void setUvCounts(Long uvCounts) {
        this.uvCounts = uvCounts;
    }

    public Double getRightRate() {
        return rightRate;
    }

    public void setRightRate(Double rightRate) {
        this.rightRate = rightRate;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public Integer getIsRight() {
        return isRight;
    }

    public void setIsRight(Integer isRight) {
        this.isRight = isRight;
    }
}
