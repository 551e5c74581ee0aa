/*
 * Records one answer the user gave for an exam item. The constructor sets the item and subtitle
 * item ids, whether the answer was right, the answer text and a material flag. The score fields
 * and answer type stay at their defaults unless filled another way; materialType alone has a
 * setter.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

public class UserSelection implements ApiResponseModel {

    private int itemId;
    private boolean right;
    private float score;
    private int isMaterial;
    private int materialType;
    private float examItemScore;
    private int subtitleItemId;
    private String answer;
    private String answerType;

    public int getItemId() {
        return itemId;
    }

    public boolean isRight() {
        return right;
    }

    public float getScore() {
        return score;
    }

    public String getAnswerType() {
        // answerType falls back to "" when null, while getAnswer returns answer as given, so it is
        // null if the constructor received null.
        return answerType == null ? "" : answerType;
    }

    public float getExamItemScore() {
        return examItemScore;
    }

    public String getAnswer(){
        return answer;
    }

    public int getSubtitleItemId() {
        return subtitleItemId;
    }

    public int getIsMaterial() {
        return isMaterial;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public UserSelection(int itemId,boolean right,String answer,int subtitleItemId, int isMaterial) {
        this.itemId = itemId;
        this.right = right;
        this.answer = answer;
        this.subtitleItemId = subtitleItemId;
        this.isMaterial = isMaterial;
    }
}
