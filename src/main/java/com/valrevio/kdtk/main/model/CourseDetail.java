/*
 * Carries the full detail of one course as an API response: ids, cover and teacher images,
 * purchase, favorite and score flags, pricing and sale info, label text, live-room data, and
 * nested lists of editions, chapters, resources, books, teachers and practice papers. Only getters
 * are declared, so values come from whatever fills the fields when the response is built. Some
 * getters return the raw field, while others pass strings and lists through ValueUtils or replace
 * null themselves. getLabel also splits the label string and caches the result on first use.
 */
package com.valrevio.kdtk.main.model;

import android.support.annotation.NonNull;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.util.Arrays;
import java.util.List;

/***
 * 内容：课程详情
 */
public class CourseDetail implements ApiResponseModel {
    private long id;
    private long categoryId;
    private String coverImg;
    private String teacherAvatar;
    private boolean bought;
    private boolean favorited;
    private boolean scored;
    private int boughtEditionId;
    private boolean sale;
    private boolean newline;
    private boolean needAddr;
    private String detail;
    private String name;
    private String description;
    private String year;
    private String status;
    private String deadLine;
    private String qqId;
    private double score;
    private int favoriteCount;
    private int baseMemberFavoriteCount;
    private int memberCount;
    private int vipSpecific;
    // 一共有多少个课时
    private int courseHours;
    /**
     * Built by the first getLabel call and returned unchanged afterwards; nothing in this class
     * resets it, so it reflects courseLabel as it was at that first call.
     */
    private List<String> cachedLabelList;
    private String courseLabel;
    private String saleTitle;
    /**
     * Same unit as price, hundredths of a yuan; getSalePriceYuan converts it.
     */
    private int salePrice;
    /**
     * Price before any sale, in hundredths of a yuan; getPriceYuan converts it.
     */
    private int price;
    private boolean isFree;
    private int subjectId;
    private CourseLive courseLive;
    /** 课程直播相关 */
    private String liveroomId;
    private List<ClassPractice> coursePapers;

    public long getId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getTeacherAvatar() {
        // A null avatar comes back as the empty string, so callers can pass it straight to string
        // APIs.
        return teacherAvatar == null ? "" : teacherAvatar;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    public String getDetail() {
        return detail;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getBaseMemberFavoriteCount() {
        return baseMemberFavoriteCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public String getStatus() {
        return status;
    }

    public boolean isNewline() {
        return newline;
    }

    public String getSaleDeadline() {
        return ValueUtils.nonNullString(deadLine);
    }

    public boolean isSale() {
        return sale;
    }

    public double getScore() {
        return score;
    }

    public int getCourseHours() {
        return courseHours;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isScored() {
        return scored;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public String getSaleTitle() {
        return saleTitle;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public boolean isNeedAddr() {
        return needAddr;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getQqId() {
        return ValueUtils.nonNullString(qqId);
    }

    public int getBoughtEditionId() {
        return boughtEditionId;
    }

    /**
     * Divides by 100.0 in floating point, so a salePrice of 1999 gives 19.99 rather than the 19
     * that integer division would give.
     */
    public double getSalePriceYuan() {
        //noinspection RedundantCast
        return (double) salePrice / 100.0;
    }

    public double getPriceYuan() {
        return (double) price / 100.0;
    }

    public boolean getIsFree() {
        return isFree;
    }

    /**
     * Splits courseLabel on commas into a fixed-size list from Arrays.asList, so add or remove on
     * the result throws UnsupportedOperationException. String.split drops trailing empty pieces
     * but keeps a lone empty string: "math,english" gives [math, english], "math," gives [math],
     * and a null or empty label gives [""], a list of size one rather than an empty list.
     */
    @NonNull
    public List<String> getLabel() {
        // Storing the empty string back keeps the field non-null for the split below.
        if (courseLabel == null) {
            courseLabel = "";
        }
        if (cachedLabelList == null) {
            cachedLabelList = Arrays.asList(courseLabel.split(","));
        }
        return cachedLabelList;
    }

    public CourseLive getCourseLive() {
        return courseLive;
    }

    public String getLiveroomId() {
        return liveroomId;
    }

    /**
     * Returns the raw field declared further down, which is null unless something has filled it.
     */
    public LastWatch getLastWatch() {
        return lastWatch;
    }

    public int getVipSpecific() {
        return vipSpecific;
    }

    // region 课时列表相关
    private List<Editions> editions;
    /** 最后一次查看内容 */
    private LastWatch lastWatch;
    /** 包含的章节 */
    private List<CourseChapter> chapters;
    /** 课程资料 **/
    private List<CourseSourse> resources;
    /** 相关图书信息 */
    private List<CourseEntity> books;
    /** 相关老师信息 */
    private List<Teacher> teachers;

    /**
     * Like the other list getters below, passes the field through ValueUtils.nonNullList instead
     * of returning it raw.
     */
    public List<Editions> getEditions() {
        return ValueUtils.nonNullList(editions);
    }

    public List<CourseChapter> getCourseChapterLists(){
        return ValueUtils.nonNullList(chapters);
    }

    public List<CourseSourse> getCourseSourseLists(){
        return ValueUtils.nonNullList(resources);
    }

    public List<CourseEntity> getCourseEntityLists(){
        return ValueUtils.nonNullList(books);
    }

    public List<Teacher> getTeachers() {
        return ValueUtils.nonNullList(teachers);
    }

    public List<ClassPractice> getCoursePapers() {
        return ValueUtils.nonNullList(coursePapers);
    }
}
