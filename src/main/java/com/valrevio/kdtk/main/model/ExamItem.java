/*
 * Represents a group of questions: its id, answer and material types, group name, score, index,
 * answer card and the ExamSubtitles it contains. It is Parcelable, with the nested questions
 * written as a typed list. Two groups compare equal whenever their ids match. Setters let the
 * group be built up field by field after the no-argument constructor.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiRequestModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.List;

/**
 * 内容：一组答案
 */
public class ExamItem implements ApiRequestModel, Parcelable {
    /** 分组id */
    private String id;
    /** 答案类型 */
    private String answerType;
    /** 材料类型 */
    private String materialType;
    /** 所属内容 */
    private List<ExamSubtitles> examSubtitles;
    /** 分组名 */
    private String groupName;
    /** 分组分数 */
    private float score;
    /** 分层顺位 */
    private int index;
    /** 答题卡 */
    private AnswerParam answerParam;

    /**
     * Builds a debug string from the raw fields, so a null id or list prints as "null", and the
     * nested questions print through their own toString.
     */
    @Override
    public String toString() {
        return "{" + "id=" + id + ", answerType='" + answerType + ", materialType='" + materialType + ", examSubtitles='"
                + examSubtitles + ", groupName='" + groupName + ", score='" + score + ", index='" + index + ", answerParam='" + answerParam + "}";
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public AnswerParam getAnswerParam() {
        return answerParam;
    }

    public void setAnswerParam(AnswerParam answerParam) {
        this.answerParam = answerParam;
    }


    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return ValueUtils.nonNullString(id);
    }

    public String getAnswerType() {
        return ValueUtils.nonNullString(answerType);
    }

    public String getMaterialType() {
        return ValueUtils.nonNullString(materialType);
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setExamSubtitles(List<ExamSubtitles> examSubtitles) {
        this.examSubtitles = examSubtitles;
    }

    public List<ExamSubtitles> getExamSubtitles() {
        return ValueUtils.nonNullList(examSubtitles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six scalar fields and then the question list. answerParam is not written, so an
     * instance rebuilt from the Parcel has answerParam null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.answerType);
        dest.writeString(this.materialType);
        dest.writeString(this.groupName);
        dest.writeFloat(this.score);
        dest.writeInt(this.index);
        dest.writeTypedList(this.examSubtitles);
    }

    public ExamItem() {
    }

    protected ExamItem(Parcel in) {
        this.id = in.readString();
        this.answerType = in.readString();
        this.materialType = in.readString();
        this.groupName = in.readString();
        this.score = in.readFloat();
        this.index = in.readInt();
        // createTypedArrayList with ExamSubtitles.CREATOR is the reading counterpart of
        // writeTypedList and must stay last, matching the write order.
        this.examSubtitles = in.createTypedArrayList(ExamSubtitles.CREATOR);
    }

    public static final Parcelable.Creator<ExamItem> CREATOR = new Parcelable.Creator<ExamItem>() {
        @Override
        public ExamItem createFromParcel(Parcel source) {
            return new ExamItem(source);
        }

        @Override
        public ExamItem[] newArray(int size) {
            return new ExamItem[size];
        }
    };

    /**
     * Compares the values returned by getId, so equality ignores score, index and contents. Any
     * object that is not an ExamItem falls through to Object.equals, which is false here because
     * identity was already checked.
     */
    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (object instanceof ExamItem) {
            ExamItem student = (ExamItem) object;
            result = getId().equals(student.getId());
        } else {
            result = super.equals(object);
        }
        return result;
    }

    /**
     * Hashes the same getId value that equals compares, keeping the two consistent. Calling setId
     * on an item stored in a HashSet, or used as a HashMap key, would leave it filed under its old
     * hash.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
