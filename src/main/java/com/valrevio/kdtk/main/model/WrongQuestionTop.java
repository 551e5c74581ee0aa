/*
 * Holds one entry of a mistake-question ranking, read by Gson from a response whose name may
 * arrive under subjectName or name, and passed between Android components as a Parcelable. Only id
 * and name go through the parcel, so a copy rebuilt by CREATOR has mistakeTotal 0 and unified -1,
 * whatever the original held.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 错题校验参数
 */
public class WrongQuestionTop implements ApiResponseModel, Parcelable {
    private int id;
    /**
     * When reading, Gson accepts either key; when writing, it uses subjectName.
     */
    @SerializedName(value = "subjectName", alternate = "name")
    private String name;

    //错题次数
    private int mistakeTotal;

    /**
     * Stays -1 until setUnified is called; it is never read from a parcel.
     */
    private int unified = -1;

    public WrongQuestionTop() {
    }

    /**
     * Must read in the same order writeToParcel writes: id first, then name.
     */
    protected WrongQuestionTop(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMistakeTotal() {
        return mistakeTotal;
    }

    public void setUnified(int unified) {
        this.unified = unified;
    }

    public int getUnified() {
        return unified;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static final android.os.Parcelable.Creator<WrongQuestionTop> CREATOR = new android.os.Parcelable.Creator<WrongQuestionTop>() {
        @Override
        public WrongQuestionTop createFromParcel(Parcel source) {
            return new WrongQuestionTop(source);
        }

        @Override
        public WrongQuestionTop[] newArray(int size) {
            return new WrongQuestionTop[size];
        }
    };
}
