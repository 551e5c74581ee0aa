/*
 * Records one user answer for submitting or restoring: the item id, the answer text, whether the
 * item is material-based, an optional sub-item id, scores and type strings. It is
 * Java-Serializable, but the two index fields are transient. They live only in memory and tie a
 * restored answer back to its place in the parent and child lists. Getters replace null text with
 * empty values.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.util.ValueUtils;

import java.io.Serializable;

/**
 * 用户答案 model
 */

public class AnswerParam implements Serializable {


    /**
     * A fixed serialVersionUID keeps earlier streams readable. Changing it makes reading those
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7620435178023928252L;

    private int itemId;
    private String answer;
    private String isMaterial;
    private String subtitleItemId;

    private float score;
    private float totalScore;

    /**
     * Because this field and childIndex are transient, both read back as 0 after deserialization,
     * so they only hold meaning within the running process.
     */
    private transient int prarentIndex; // 父数组的下标，主要用于复数恢复答题记录 非序列化字段
    private transient int childIndex;//子数组的下标，主要用于复数恢复答题记录 非序列化字段

    private String type; // 题目类型

    private String materialType;//材料类型：材料、题型
    private String subtitleItemType;//题目类型：单选，填空等

    public int getPrarentIndex() {
        return prarentIndex;
    }

    public void setPrarentIndex(int prarentIndex) {
        this.prarentIndex = prarentIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Returns "" when no answer was set, for example after the no-argument constructor.
     */
    public String getAnswer() {
        return answer == null ? "" : answer;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    //子题无itemId
    public AnswerParam(int itemId, String isMaterial, String answer) {
        this.itemId = itemId;
        this.answer = answer;
        this.isMaterial = isMaterial;
    }

    //子题有itemId
    public AnswerParam(int itemId, String isMaterial, String subtitleItemId, String answer) {
        this.itemId = itemId;
        this.answer = answer;
        this.isMaterial = isMaterial;
        this.subtitleItemId = subtitleItemId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return ValueUtils.nonNullString(type);
    }

    /**
     * Sets both type fields together. setMaterType below changes only materialType and leaves
     * subtitleItemType as it was.
     */
    public void setMaterialType(String materialType, String subtitleItemType) {
        this.materialType = materialType;
        this.subtitleItemType = subtitleItemType;
    }
    public void setMaterType(String materialType) {
        this.materialType = materialType;
    }
    public String getMaterialType() {
        return ValueUtils.nonNullString(materialType);
    }

    public String getSubtitleItemType() {
        return ValueUtils.nonNullString(subtitleItemType);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIsMaterial() {
        return ValueUtils.nonNullString(isMaterial);
    }

    public void setIsMaterial(String isMaterial) {
        this.isMaterial = isMaterial;
    }

    public String getSubtitleItemId() {
        return ValueUtils.nonNullString(subtitleItemId);
    }

    public void setSubtitleItemId(String subtitleItemId) {
        this.subtitleItemId = subtitleItemId;
    }

    public AnswerParam() {
    }

    @Override
    public String toString() {
        // Lists only itemId, answer, isMaterial and subtitleItemId, and prints the raw fields. A
        // missing answer therefore shows as null, not the "" that getAnswer returns.
        return "AnswerParam{" +
                "itemId=" + itemId +
                ", answer='" + answer + '\'' +
                ", isMaterial='" + isMaterial + '\'' +
                ", subtitleItemId='" + subtitleItemId + '\'' +
                '}';
    }
}
