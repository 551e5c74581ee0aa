/*
 * Represents one question: its stem, option list, solving guide, parent id, score, explanation
 * video, chapter and class details, answer statistics, a favorite flag, an index and an answer
 * parameter. It is Parcelable and sends its options through writeList and readList. Two questions
 * are equal when their raw ids match, and two null ids count as equal. Most string getters pass
 * values through ValueUtils.nonNullString or replace null with the empty string; getClassStatus
 * returns the raw field.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.been.VideoAuth;
import com.valrevio.kdtk.core.model.ApiRequestModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：题目
 */
public class ExamSubtitles implements ApiRequestModel, Parcelable {
    /** 题目id */
    private String id;
    /** 答案类型 */
    private String answerType;
    /** 选项集合 */
    private List<ExamAnswers> examSubtitleAnswers;
    /** 题干 */
    private String description;
    /** 解题导引 */
    private String solveGuide;
    /** 上级题ID */
    private String pid;
    /** 题目分值 */
    private float score;
    /** 试题解析 */
    private String video;
    /** 章节ID */
    private String chapterId;
    /** 章节名 */
    private String chapterName;
    /** 章节播放时长 */
    private String chapterPlayDuration;
    /** 班级名 */
    private String className;
    /** 班级封面 */
    private String classCoverImg;
    /** 班级id */
    private String classId;
    /** 班级考试人数 */
    private String classMemberCount;
    private int memberCount;
    private int totalCount;
    private int rightCount;
    /** 班级开课状态 */
    private String classStatus;
    /** 视频解析 */
    private String videoAnalysisName;
    /**
     * Exposed through getVideoPath, getVideoPathIm, getVideoPathName and getVideoPathPrice; the
     * three string getters return the empty string for null.
     */
    private String videoAnalysisPath;
    private String videoAnalysisImg;
    private int videoAnalysisPrice;
    /**
     * Not written to the Parcel, so a rebuilt copy has it null until setVideoAnalysisAuth is
     * called again.
     */
    private VideoAuth videoAnalysisAuth;
    private int index;

    /** 自定义属性是否收藏。 **/
    private boolean favorite;
    /** 答案参数 **/
    private AnswerParam answerParam;

    /**
     * Compares the raw id fields rather than getId, so two questions whose ids are both null count
     * as equal. For example, ids "12" and "12" match regardless of stem or score. Objects that are
     * not ExamSubtitles fall through to Object.equals, which is false because identity was already
     * checked.
     */
    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (object instanceof ExamSubtitles) {
            ExamSubtitles subtitles = (ExamSubtitles) object;
            result = this.id == null ? subtitles.id == null : this.id.equals(subtitles.id);
        } else {
            result = super.equals(object);
        }
        return result;
    }

    /**
     * Returns 0 for a null id and the string hash otherwise, matching equals. Changing the id with
     * setId while the question sits in a hash set or map therefore breaks lookups.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    /**
     * Changes only through setFavorite in this class and is not carried through a Parcel.
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public AnswerParam getAnswerParam() {
        return answerParam;
    }

    public void setAnswerParam(AnswerParam answerParam) {
        this.answerParam = answerParam;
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

    public String getSolveGuide() {
        return ValueUtils.nonNullString(solveGuide);
    }

    public String getPid() {
        return ValueUtils.nonNullString(pid);
    }

    public float getScore() {
        return score;
    }

    public String getVideo() {
        return ValueUtils.nonNullString(video);
    }

    public String getChapterId() {
        return ValueUtils.nonNullString(chapterId);
    }

    public String getChapterName() {
        return ValueUtils.nonNullString(chapterName);
    }

    public String getChapterPlayDuration() {
        return ValueUtils.nonNullString(chapterPlayDuration);
    }

    public String getClassName() {
        return ValueUtils.nonNullString(className);
    }

    public String getClassCoverImg() {
        return ValueUtils.nonNullString(classCoverImg);
    }

    public String getClassId() {
        return ValueUtils.nonNullString(classId);
    }

    public String getClassMemberCount() {
        return ValueUtils.nonNullString(classMemberCount);
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public List<ExamAnswers> getExamSubtitleAnswers() {
        return ValueUtils.nonNullList(examSubtitleAnswers);
    }

    public String getVideoPath() {
        return videoAnalysisPath == null ? "" : videoAnalysisPath;
    }

    public String getVideoPathIm() {
        return videoAnalysisImg == null ? "" : videoAnalysisImg;
    }

    public String getVideoPathName() {
        return videoAnalysisName == null ? "" : videoAnalysisName;
    }

    /**
     * Returned as the raw int, with no conversion to yuan.
     */
    public int getVideoPathPrice() {
        return videoAnalysisPrice;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }


    public VideoAuth getVideoAnalysisAuth() {
        return videoAnalysisAuth;
    }

    public void setVideoAnalysisAuth(VideoAuth videoAnalysisAuth) {
        this.videoAnalysisAuth = videoAnalysisAuth;
    }

    public String getClassStatus() {
        return classStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 of the fields in a fixed order that the Parcel constructor repeats. favorite,
     * answerParam, index and videoAnalysisAuth are not written, so a rebuilt copy has false, null,
     * 0 and null for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.answerType);
        dest.writeString(this.description);
        dest.writeString(this.solveGuide);
        dest.writeString(this.pid);
        dest.writeFloat(this.score);
        dest.writeString(this.video);
        dest.writeString(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.chapterPlayDuration);
        dest.writeString(this.className);
        dest.writeString(this.classCoverImg);
        dest.writeString(this.classId);
        dest.writeString(this.classMemberCount);
        // writeList stores each option together with its class name through the Parcelable path,
        // which is why the reader must supply a class loader that can find ExamAnswers.
        dest.writeList(this.examSubtitleAnswers);
        dest.writeString(this.classStatus);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.rightCount);
        dest.writeString(this.videoAnalysisPath);
        dest.writeString(this.videoAnalysisImg);
        dest.writeString(this.videoAnalysisName);
        dest.writeInt(this.videoAnalysisPrice);
    }

    /**
     * Leaves every field at its default; the setters fill in the id, answer type, favorite flag,
     * index, answer parameter and video authorization.
     */
    public ExamSubtitles() {
    }

    protected ExamSubtitles(Parcel in) {
        this.id = in.readString();
        this.answerType = in.readString();
        this.description = in.readString();
        this.solveGuide = in.readString();
        this.pid = in.readString();
        this.score = in.readFloat();
        this.video = in.readString();
        this.chapterId = in.readString();
        this.chapterName = in.readString();
        this.chapterPlayDuration = in.readString();
        this.className = in.readString();
        this.classCoverImg = in.readString();
        this.classId = in.readString();
        this.classMemberCount = in.readString();
        // readList appends into the list it is given rather than creating one, so an empty list
        // has to exist first.
        this.examSubtitleAnswers = new ArrayList<ExamAnswers>();
        // read in the same order as writeToParcel writes
        in.readList(this.examSubtitleAnswers, ExamAnswers.class.getClassLoader());
        this.classStatus = in.readString();
        this.memberCount = in.readInt();
        this.totalCount = in.readInt();
        this.rightCount = in.readInt();
        this.videoAnalysisPath = in.readString();
        this.videoAnalysisImg = in.readString();
        this.videoAnalysisName = in.readString();
        this.videoAnalysisPrice = in.readInt();
    }

    /**
     * Parcelable entry point that rebuilds each question through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ExamSubtitles> CREATOR = new Parcelable.Creator<ExamSubtitles>() {
        @Override
        public ExamSubtitles createFromParcel(Parcel source) {
            return new ExamSubtitles(source);
        }

        @Override
        public ExamSubtitles[] newArray(int size) {
            return new ExamSubtitles[size];
        }
    };
}
