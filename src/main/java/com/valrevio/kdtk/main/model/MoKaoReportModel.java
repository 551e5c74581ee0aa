/*
 * Holds the result report of one mock-exam attempt: ids, title, right and total counts, start and
 * submit times, score against the paper's full score, right rate, time spent, attempt count,
 * highest rank and a record flag, plus per-group results. Every outer field has a setter, so
 * callers can build or adjust a report after it is filled. Each ExamPaperGroupsBean carries its
 * group's scores and the UserSelection entries answered in it.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.ArrayList;
import java.util.List;

public class MoKaoReportModel implements ApiResponseModel {

    private int id;
    private String title;
    private int rightNum;
    private long startTime;
    private long submitTime;
    private int totalNum;
    private int courseId;
    private int paperId;
    private float score;//分数
    private float paperTotalScore;//试卷满分
    /**
     * Held as an int, so the rate keeps no fraction. The class never derives it from rightNum and
     * totalNum; it only stores what it is given.
     */
    private int rightRate;//正确率
    private int costTime;//用时，秒
    private int times;//答题次数
    private int highestRank;//最高排名
    /**
     * An int flag rather than a boolean; the class does not interpret it.
     */
    private int refreshHighest;//是否刷新记录
    private List<ExamPaperGroupsBean> examPaperGroups;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPaperTotalScore() {
        return paperTotalScore;
    }

    public void setPaperTotalScore(float paperTotalScore) {
        this.paperTotalScore = paperTotalScore;
    }

    public int getRightRate() {
        return rightRate;
    }

    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getHighestRank() {
        return highestRank;
    }

    public void setHighestRank(int highestRank) {
        this.highestRank = highestRank;
    }

    public int getRefreshHighest() {
        return refreshHighest;
    }

    public void setRefreshHighest(int refreshHighest) {
        this.refreshHighest = refreshHighest;
    }

    public List<ExamPaperGroupsBean> getExamPaperGroups() {
        // Returns a new empty list when the field is null, without storing it. Adding to the
        // returned list only sticks once a list has been set through setExamPaperGroups.
        return examPaperGroups == null ? new ArrayList<ExamPaperGroupsBean>() : examPaperGroups;
    }

    public void setExamPaperGroups(List<ExamPaperGroupsBean> examPaperGroups) {
        // Keeps the caller's list reference as is, so later changes to that list show up in the
        // report.
        this.examPaperGroups = examPaperGroups;
    }

    /**
     * Neither Serializable nor given setters; nothing in this code sets its fields.
     */
    public static class ExamPaperGroupsBean {
        /**
         * id : 0
         * paperId : 0
         * groupSort : 0
         * gmtCreate : 0
         * gmtModified : 0
         * groupName : string
         * groupScore : 0//标题得分
         * score : 0.5
         * userSelections : [{"examId":0,"question":"string","type":0,"number":0,"status":0}]
         */

        private int id;
        private int paperId;
        private int groupSort;
        private long gmtCreate;
        private long gmtModified;
        private String groupName;
        private float groupScore;
        private float score;
        private List<UserSelection> userSelections;

        public int getId() {
            return id;
        }

        public int getPaperId() {
            return paperId;
        }

        public int getGroupSort() {
            return groupSort;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public long getGmtModified() {
            return gmtModified;
        }

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        /**
         * score and groupScore are separate fields with separate getters, and the javadoc above
         * labels groupScore as the heading score, so keep the two apart when displaying.
         */
        public float getScore() {
            return score;
        }

        public float getGroupScore() {
            return groupScore;
        }
        public List<UserSelection> getUserSelections() {
            // Uses the same per-call empty list as the outer getter when userSelections is null.
            return userSelections == null ? new ArrayList<UserSelection>() : userSelections;
        }
    }
}
