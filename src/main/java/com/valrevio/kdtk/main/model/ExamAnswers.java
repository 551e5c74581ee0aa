/*
 * Represents one answer option of a question: its id, the correct option, its text, its position,
 * choice type, answer string and whether the user has chosen it. It extends SelectEntity and is
 * Parcelable. Index and the chosen flag can change after construction; the other fields are set
 * only by a constructor or a Parcel.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 内容：题目选项
 */
public class ExamAnswers extends SelectEntity implements Parcelable {

    /**
     * False after the six-argument constructor; only the seven-argument constructor, setChoosen or
     * a Parcel set it.
     */
    private boolean isChoosen;

    /** 选项id */
    private int itemId;
    /** 正确选项名称 */
    private int trueOption;
    /** 选项名称 */
    private String description;
    /** 选项 索引 */
    private int index;
    private String choiceType;
    private String anwserStr;

    public ExamAnswers(int itemId, int trueOption, String description, int index, String choiceType, String anwserStr) {
        this.itemId = itemId;
        this.trueOption = trueOption;
        this.description = description;
        this.index = index;
        this.choiceType = choiceType;
        this.anwserStr = anwserStr;
    }

    public ExamAnswers(int itemId, int trueOption, String description, int index, String choiceType, String anwserStr,
            boolean isChoosen) {
        this(itemId, trueOption, description, index, choiceType, anwserStr);
        this.isChoosen = isChoosen;
    }

    public int getItemId() {
        return itemId;
    }

    public int getTrueOption() {
        return trueOption;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getChoiceType() {
        return choiceType;
    }

    public String getAnwserStr() {
        return ValueUtils.nonNullString(anwserStr);
    }

    public boolean isChoosen() {
        return isChoosen;
    }

    public void setChoosen(boolean choosen) {
        isChoosen = choosen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes anwserStr before choiceType, the reverse of the constructor's parameter order;
        // the Parcel constructor reads in this same order, so both must change together.
        dest.writeByte(this.isChoosen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemId);
        dest.writeInt(this.trueOption);
        dest.writeString(this.description);
        dest.writeInt(this.index);
        dest.writeString(this.anwserStr);
        dest.writeString(this.choiceType);
    }

    protected ExamAnswers(Parcel in) {

        // Mirrors writeToParcel field for field; swapping the last two reads would put the answer
        // string into choiceType and choiceType into the answer string.
        this.isChoosen = in.readByte() != 0;
        this.itemId = in.readInt();
        this.trueOption = in.readInt();
        this.description = in.readString();
        this.index = in.readInt();
        this.anwserStr = in.readString();
        this.choiceType = in.readString();
    }

    /**
     * Parcelable entry point that builds each instance through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ExamAnswers> CREATOR = new Parcelable.Creator<ExamAnswers>() {
        @Override
        public ExamAnswers createFromParcel(Parcel source) {

            return new ExamAnswers(source);
        }

        @Override
        public ExamAnswers[] newArray(int size) {

            return new ExamAnswers[size];
        }
    };
}
