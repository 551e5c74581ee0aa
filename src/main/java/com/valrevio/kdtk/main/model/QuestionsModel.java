/*
 * Carries one question record from an API response: its answer type, solving guide, counters,
 * chapter and class details, material text and audio, subtitle and answer lists, and a paid video
 * analysis with its auth object. Text getters go through ValueUtils.nonNullString and list getters
 * through ValueUtils.nonNullList. getClassStatus and getVideoAnalysisAuth return the raw field, so
 * those two can return null. Only examSubtitles and videoAnalysisAuth can be replaced after
 * loading, through their setters.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.been.VideoAuth;
import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.List;

public class QuestionsModel implements ApiResponseModel {

    private int                id;
    private int                answerType;
    private String             answerTypeText;
    private boolean            favorite;
    private String             materialType;
    private int                memberCount;
    private String             solveGuide;
    private String             status;
    private int                uvCounts;
    private int                evCounts;
    private int                totalCount;
    private int                rightCount;
    private float              score;
    private String             video;
    private String             chapterName;
    /**
     * chapterId, classId and classMemberCount are held as strings, not numbers, so callers
     * comparing them with int ids must convert first.
     */
    private String             chapterId;
    private String             chapterPlayDuration;
    private String             className;
    private String             classCoverImg;
    private String             classId;
    private String             classMemberCount;
    private String             materialText;
    private String             audioPath;          // 语音地址
    private String             description;
    private String             classStatus;

    private List<ExamSubtitles> examSubtitles;
    private List<ExamAnswers> examAnswers;

    /**
     * These four videoAnalysis fields back the getVideoPath getters below, whose names drop the
     * word Analysis. So getVideoPath reads videoAnalysisPath, not the video field above.
     */
    private String             videoAnalysisImg;
    private String             videoAnalysisName;
    private String             videoAnalysisPath;
    private int                videoAnalysisPrice;
    private VideoAuth videoAnalysisAuth;

    public int getId() {
        return id;
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getAnswerTypeText() {
        return ValueUtils.nonNullString(answerTypeText);
    }

    public String getSolveGuide() {
        return ValueUtils.nonNullString(solveGuide);
    }

    public String getStatus() {
        return ValueUtils.nonNullString(status);
    }

    public int getUvCounts() {
        return uvCounts;
    }

    public int getEvCounts() {
        return evCounts;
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

    // 课程名
    public String getClassName() {
        return ValueUtils.nonNullString(className);
    }

    // 课程封面图
    public String getClassCoverImg() {
        return ValueUtils.nonNullString(classCoverImg);
    }

    // 课程id
    public String getClassId() {
        return ValueUtils.nonNullString(classId);
    }

    public String getClassMemberCount() {
        return ValueUtils.nonNullString(classMemberCount);
    }

    public String getMaterialType() {
        return ValueUtils.nonNullString(materialType);
    }

    public String getMaterialText() {
        return ValueUtils.nonNullString(materialText);
    }

    public String getAudioPath() {
        return ValueUtils.nonNullString(audioPath);
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    /**
     * Stores the list as given; reads go through getExamSubtitles, which wraps the field in
     * ValueUtils.nonNullList.
     */
    public void setExamSubtitles(List<ExamSubtitles> examSubtitles) {
        this.examSubtitles = examSubtitles;
    }

    public List<ExamSubtitles> getExamSubtitles() {
        return ValueUtils.nonNullList(examSubtitles);
    }

    public List<ExamAnswers> getExamAnswers() {
        return ValueUtils.nonNullList(examAnswers);
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * 难度等级
     * @return
     */

    public String getClassStatus() {
        // Unlike the string getters around it, this returns classStatus unwrapped, so a missing
        // value reaches the caller as null.
        return classStatus;
    }

    /**
     * 已学的人数
     * @return
     */

    public int getMemberCount(){
        return memberCount;
    }

    /**
     * 总的练习题数
     * @return
     */
    public int getTotalCount(){
        return totalCount;
    }

    /**
     * 我已做的练习题数
     * @return
     */
    public int getRightCount(){
        return rightCount;
    }


    /**
     * 试题讲解
     */

    public String getVideoPath() {
        // Maps a null videoAnalysisPath to "", the same empty-string fallback used by the two
        // getters below.
        return videoAnalysisPath == null ? "" : videoAnalysisPath;
    }

    public String getVideoPathIm() {
        return videoAnalysisImg == null ? "" : videoAnalysisImg;
    }

    public String getVideoPathName() {
        return videoAnalysisName == null ? "" : videoAnalysisName;
    }

    /**
     * Returns videoAnalysisPrice as stored, with no unit conversion; it is 0 when never set.
     */
    public int getVideoPathPrice() {
        return videoAnalysisPrice;
    }

    /**
     * Returns the auth object as held, which stays null until the payload or setVideoAnalysisAuth
     * supplies one.
     */
    public VideoAuth getVideoAnalysisAuth() {
        return videoAnalysisAuth;
    }

    /**
     * Replaces the object that getVideoAnalysisAuth returns; nothing else in the class reads this
     * field.
     */
    public void setVideoAnalysisAuth(VideoAuth videoAnalysisAuth) {
        this.videoAnalysisAuth = videoAnalysisAuth;
    }
}
