/*
 * Holds one study point from the server and lets it move between Android components as a
 * Parcelable. writeToParcel writes nine fields in a fixed order, and the Parcel constructor reads
 * them back in that same order through the full constructor, so the two must change together. The
 * text getters pass their fields through ValueUtils.nonNullString.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：一个考点（知识点），content 为 HTML 正文
 */
public class StudyPoint implements ApiResponseModel, Parcelable {

    private int id;
    private String name;
    private String content;
    private int channelId;
    private int sort;
    private int readCount;
    private String videoPath;
    private int star;
    private boolean favorite;

    /**
     * No-argument constructor; every field keeps its Java default (0, null or false).
     */
    public StudyPoint() {
    }

    public StudyPoint(int id, String name, String content, int channelId, int sort, int readCount, String videoPath, int star, boolean favorite) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.channelId = channelId;
        this.sort = sort;
        this.readCount = readCount;
        this.videoPath = videoPath;
        this.star = star;
        this.favorite = favorite;
    }

    protected StudyPoint(Parcel in) {
        // Argument order mirrors the write order in writeToParcel. Java evaluates the reads left
        // to right, which is what puts each value on its own field.
        this(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(),
                in.readString(), in.readInt(), in.readByte() != 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getContent() {
        return ValueUtils.nonNullString(content);
    }

    public String getVideoPath() {
        return ValueUtils.nonNullString(videoPath);
    }

    public int getStar() {
        return star;
    }

    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public int describeContents() {
        // Only ints, strings and one byte are written, with no file descriptors, so this returns
        // 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(channelId);
        dest.writeInt(sort);
        dest.writeInt(readCount);
        dest.writeString(videoPath);
        dest.writeInt(star);
        // favorite travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    /**
     * Parcelable looks up this public static field by name; it rebuilds a StudyPoint from a Parcel
     * through the protected constructor.
     */
    public static final android.os.Parcelable.Creator<StudyPoint> CREATOR = new android.os.Parcelable.Creator<StudyPoint>() {
        @Override
        public StudyPoint createFromParcel(Parcel source) {
            return new StudyPoint(source);
        }

        @Override
        public StudyPoint[] newArray(int size) {
            return new StudyPoint[size];
        }
    };
}
