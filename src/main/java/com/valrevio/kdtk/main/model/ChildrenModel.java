/*
 * A child node in a course catalogue: an entry with a name, level, completion rate, counts of
 * child items and papers, a star value, its best practice record, a top-three ranking and a
 * last-watched flag. Only eight fields cross a Parcel, and they are written and read in the same
 * order. The only declared constructor takes a Parcel.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.List;

/**
 * 子 model
 */

public class ChildrenModel implements ApiResponseModel, Parcelable {
    private int id; // 目录id 就是视频id
    private int contentId; //试题id
    private String courseId; // 课程id
    private String name; //目录名称
    private String description;
    private int level;
    private int examRate; //完成率
    private int childCount; //孩子试题数量(目录)
    private int itemCount;//孩子试题数量(课程)
    private int exerciseCount; //试卷数量
    private int star;
    /**
     * This field is not parcelled, and neither are top3, contentId, courseId, star or lastWatch.
     * After a round trip they come back as null, 0 or false.
     */
    private BrushRecordModel bestExercise; // "最佳试卷"的记录
    private List<BrushRecordModel> top3; // "排行榜"的记录
    private boolean lastWatch; // 为“继续学习”准备的字段:是否是上次离开时看到的节点

    /**
     * Reads id, name and description, then five ints, in the order writeToParcel writes them.
     * Skipping or reordering a read shifts every later field.
     */
    protected ChildrenModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.level = in.readInt();
        this.examRate = in.readInt();
        this.childCount = in.readInt();
        this.itemCount = in.readInt();
        this.exerciseCount = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExamRate() {
        return examRate;
    }

    public void setExamRate(int examRate) {
        this.examRate = examRate;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getStar() {
        return star;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Can return null, unlike getTop3, because no null guard is applied here.
     */
    public BrushRecordModel getBestExercise() {
        return bestExercise;
    }

    public void setBestExercise(BrushRecordModel bestExercise) {
        this.bestExercise = bestExercise;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    /**
     * The null case is routed through ValueUtils.nonNullList here, while setTop3 assigns whatever
     * list it receives.
     */
    public List<BrushRecordModel> getTop3() {
        return ValueUtils.nonNullList(top3);
    }

    public void setTop3(List<BrushRecordModel> top3) {
        this.top3 = top3;
    }

    public boolean isLastWatch() {
        return lastWatch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new parcelled field must be added here and in the Parcel constructor at the same
        // position.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.level);
        dest.writeInt(this.examRate);
        dest.writeInt(this.childCount);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.exerciseCount);
    }

    public static final Creator<ChildrenModel> CREATOR = new Creator<ChildrenModel>() {
        @Override
        public ChildrenModel createFromParcel(Parcel in) {
            return new ChildrenModel(in);
        }

        @Override
        public ChildrenModel[] newArray(int size) {
            return new ChildrenModel[size];
        }
    };
}
