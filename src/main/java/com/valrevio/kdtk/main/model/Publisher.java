/*
 * Parcelable publisher: writeToParcel writes name, description and headImg in that order, the
 * Parcel constructor reads them back in the same order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习模块的发布者（名称、简介、头像）
 */
public class Publisher implements Parcelable {

    private String name;

    private String description;

    private String headImg;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * Fields must be read in exactly the order writeToParcel wrote them; swapping two reads would
     * put each value in the wrong field.
     */
    protected Publisher(Parcel in) {
        name = in.readString();
        description = in.readString();
        headImg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(headImg);
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    public static final Creator<Publisher> CREATOR = new Creator<Publisher>() {
        @Override
        public Publisher createFromParcel(Parcel in) {
            return new Publisher(in);
        }

        @Override
        public Publisher[] newArray(int size) {
            return new Publisher[size];
        }
    };
}
