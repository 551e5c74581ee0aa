/*
 * Represents a subject both as it arrives from the server and as an item in the subject manager
 * list, which it joins by extending ChannelEntity. It crosses Android components as a Parcelable,
 * carrying its nine strings plus the inherited status, item type and span size. proto links a copy
 * in the chosen list back to its source item; it is transient and is not parcelled. Every string
 * getter wraps its field in ValueUtils.nonNullString.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.module.model.ChannelEntity;

/**
 * 接口返回的数据模型：一个科目（统考科目、院校科目或参考书）。
 * 院校科目另有 subjectName/subjectCode 与所属院校；在科目管理列表里又是一项 ChannelEntity。
 */
public class Subject extends ChannelEntity implements Parcelable {

    private String id;
    private String code;
    private String name;
    private String subtitle;
    private String icon;
    private String subjectName;
    private String subjectCode;
    private String collegeName;
    private String collegeCode;
    /** 已选列表里的副本所对应的那一项（未选列表中的原项），只在本页内使用 */
    private transient Subject proto;

    public Subject() {
    }

    public String getId() {
        return ValueUtils.nonNullString(id);
    }

    public String getCode() {
        return ValueUtils.nonNullString(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return ValueUtils.nonNullString(subtitle);
    }

    public String getIcon() {
        return ValueUtils.nonNullString(icon);
    }

    public String getSubjectName() {
        return ValueUtils.nonNullString(subjectName);
    }

    public String getSubjectCode() {
        return ValueUtils.nonNullString(subjectCode);
    }

    public String getCollegeNam() {
        return ValueUtils.nonNullString(collegeName);
    }

    public String getCollegeCode() {
        return ValueUtils.nonNullString(collegeCode);
    }

    public Subject getProto() {
        return proto;
    }

    public void setProto(Subject proto) {
        this.proto = proto;
    }

    @Override
    public Subject clone() {
        // Narrows the result of ChannelEntity's clone to Subject, so callers can copy an item
        // without a cast.
        return (Subject) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeString(icon);
        dest.writeString(subjectName);
        dest.writeString(subjectCode);
        dest.writeString(collegeName);
        dest.writeString(collegeCode);
        // These three values are not declared here; they come from the inherited state through its
        // getters.
        dest.writeInt(getStatus());
        dest.writeInt(getItemType());
        dest.writeInt(getSpanSize());
    }

    /**
     * Rebuilds a Subject in writeToParcel's order. proto is not restored, so a parcelled copy
     * loses its link to the source item.
     */
    protected Subject(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        subtitle = in.readString();
        icon = in.readString();
        subjectName = in.readString();
        subjectCode = in.readString();
        collegeName = in.readString();
        collegeCode = in.readString();
        // Restores the inherited state through its setters, in the same status, item type and span
        // size order used when writing.
        setStatus(in.readInt());
        setItemType(in.readInt());
        setSpanSize(in.readInt());
    }

    /**
     * Required Parcelable factory, looked up by this exact public static name.
     */
    public static final android.os.Parcelable.Creator<Subject> CREATOR = new android.os.Parcelable.Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
