/*
 * One member's practice record for ranking lists: nickname, avatar, correct rate, time spent,
 * score, attempt count and rank. It works as a list item (it extends MultipleItem) and can be
 * passed as a Parcelable. Only the nine fields declared here are written and read, in one fixed
 * order shared by writeToParcel and the Parcel constructor. The nickname and avatar getters swap
 * null for an empty value.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

/**
 * model 练习记录
 */

public class BrushRecordModel extends MultipleItem implements Parcelable {

    /**
     * Has no getter or setter, but it is still parcelled first, so the value survives a parcel
     * round trip.
     */
    private int id;
    private long memberId;
    private String nickName;
    private String headImg;
    private int rightRate;
    private int costTime;
    private int score;
    private int times;
    private int rank;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return ValueUtils.nonNullString(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return ValueUtils.nonNullString(headImg);
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getRightRate() {
        return (this.rightRate);
    }

    public void setRightRate(int rightRate) {
        this.rightRate = (rightRate);
    }

    public int getCostTime() {
        return (this.costTime);
    }

    public void setCostTime(int costTime) {
        this.costTime = (costTime);
    }

    public int getScore() {
        return (this.score);
    }

    public void setScore(int score) {
        this.score = (score);
    }

    public int getTimes() {
        return (this.times);
    }

    public void setTimes(int times) {
        this.times = (times);
    }

    public int getRank() {
        return (this.rank);
    }

    public void setRank(int rank) {
        this.rank = (rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, then memberId as a long, then nickName and headImg, then five ints:
        // rightRate, costTime, score, times, rank. The constructor below reads the same sequence.
        dest.writeInt(this.id);
        dest.writeLong(this.memberId);
        dest.writeString(this.nickName);
        dest.writeString(this.headImg);
        dest.writeInt(this.rightRate);
        dest.writeInt(this.costTime);
        dest.writeInt(this.score);
        dest.writeInt(this.times);
        dest.writeInt(this.rank);
    }

    public BrushRecordModel() {
    }


    /**
     * Any mismatch with writeToParcel, such as reading memberId as an int, would misalign every
     * field after it.
     */
    protected BrushRecordModel(Parcel in) {
        this.id = in.readInt();
        this.memberId = in.readLong();
        this.nickName = in.readString();
        this.headImg = in.readString();
        this.rightRate = in.readInt();
        this.costTime = in.readInt();
        this.score = in.readInt();
        this.times = in.readInt();
        this.rank = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR. newArray only allocates a typed array of the requested
     * size.
     */
    public static final android.os.Parcelable.Creator<BrushRecordModel> CREATOR = new android.os.Parcelable.Creator<BrushRecordModel>() {
        @Override
        public BrushRecordModel createFromParcel(Parcel source) {
            return new BrushRecordModel(source);
        }

        @Override
        public BrushRecordModel[] newArray(int size) {
            return new BrushRecordModel[size];
        }
    };
}
