/*
 * Describes one course as a list item (it extends MultipleItem): identity, text, cover, counts,
 * flags for bought, favorited, scored and on sale, timestamps, editions and several prices. Every
 * price is an int in hundredths of a yuan, and each Yuan getter turns it into a double by dividing
 * by 100. Most text getters replace null through ValueUtils or an inline check. getStatus,
 * getSaleDeadline and getSaleTitle return their fields unchanged. getIsFree and isShowOriginal
 * derive flags from a price being zero.
 */
package com.valrevio.kdtk.main.model;

import android.support.annotation.NonNull;

import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

import java.util.List;

/**
 * 课程model
 */

public final class Course extends MultipleItem {
    private long id; // 课程id
    private String subjectId;
    private long categoryId; // 科目id
    private String name; // 课程名称
    private String year; //	课程年度
    private String description; //	课程简介
    private String detail; //	课程详情
    /**
     * Kept separate from favoriteCount and baseMemberFavoriteCount. Each has its own getter, and
     * nothing here combines them.
     */
    private int memberCount; //	该课程 浏览(收藏) 人数
    private int baseMemberFavoriteCount;
    private String courseType; //课程类型
    private int bigVipPrice;//	大会员价格
    private int price;//正常售价
    private int originalPrice;//原价
    private int presidentPrice;//	校长价格
    private boolean newline;
    private double score; //分数
    private int salePrice;
    private String saleTitle;
    /**
     * Read through isShow() and written through setShow. isChecked below follows the same pattern.
     */
    private boolean isShow;
    /**
     * A long, while saleDeadline is a String. Only saleDeadline has a setter; deadLine and
     * authorizeTime are exposed only through getters.
     */
    private long deadLine;
    private boolean isChecked;
    private String teacherAvatar; // 老师头像
    private String subtitle; //	课程副标题
    private String coverImg; //	课程封面图片url
    private String saleDeadline;
    private boolean sale;
    private boolean bought;
    private boolean favorited;
    private boolean scored;
    private long gmtCreate;
    private int vipSpecific;
    private long authorizeTime;
    private int favoriteCount; //关注人数
    private int courseHours;//	课时个数
    private boolean needAddr;
    private String status;
    private String teacherId;
    private List<Editions> editions;

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getTeacherAvatar() {
        return teacherAvatar == null ? "" : teacherAvatar;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    @NonNull
    public String getCoverImg() {
        return ValueUtils.nonNullString(coverImg);
    }

    public long getCategoryId() {
        return categoryId;
    }

    @NonNull
    public String getYear() {
        return ValueUtils.nonNullString(year);
    }

    @NonNull
    public String getDescription() {
        return ValueUtils.nonNullString(description);
    }

    @NonNull
    public String getDetail() {
        return ValueUtils.nonNullString(detail);
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getVipSpecific() {
        return vipSpecific;
    }

    /**
     * 返回 价格，单位元
     */
    public double getPriceYuan() {
        // Dividing by the double 100.0 keeps the fraction. A price of 1990 gives 19.9, whereas
        // integer division by 100 would give 19.
        return this.price / 100.0;
    }

    public double getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the raw value in hundredths. getPriceYuan gives the amount in yuan.
     */
    public int getPrice() {
        return this.price;
    }

    public boolean isNewline() {
        return newline;
    }

    public boolean isSale() {
        return sale;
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

    public int getSalePrice() {
        return salePrice;
    }

    @NonNull
    public String getSaleTitle() {
        return saleTitle;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 返回 区域价，单位元
     */
    public double getSalePriceYuan() {
        // Same conversion for salePrice: 2500 gives 25.0.
        return this.salePrice / 100.0;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getSaleDeadline() {
        return saleDeadline;
    }

    public void setPresidentPrice(int presidentPrice) {
        this.presidentPrice = presidentPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setNewline(boolean newline) {
        this.newline = newline;
    }

    public void setSaleDeadline(String saleDeadline) {
        this.saleDeadline = saleDeadline;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setSaleTitle(String saleTitle) {
        this.saleTitle = saleTitle;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<Editions> getEditions() {
        return ValueUtils.nonNullList(editions);
    }

    public int getBigVipPrice() {
        return bigVipPrice;
    }

    public int getPresidentPrice() {
        return presidentPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public long getAuthorizeTime() {
        return authorizeTime;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public int getCourseHours() {
        return courseHours;
    }

    public int getBaseMemberFavoriteCount() {
        return baseMemberFavoriteCount;
    }

    public String getCourseType() {
        return ValueUtils.nonNullString(courseType);
    }

    /**
     * 100.00 is the same double as 100.0, so these three getters behave like getPriceYuan. A
     * bigVipPrice of 12900 gives 129.0.
     */
    public double getBigVipPriceYuan() {
        return bigVipPrice / 100.00;
    }

    public double getpresidentPriceYuan() {
        return presidentPrice / 100.00;
    }

    public double getOriginalPriceYuan() {
        return originalPrice / 100.00;
    }

    /**
     * Checks only presidentPrice, not price: with price 9900 and presidentPrice 0 it returns true.
     * It is also true whenever presidentPrice was never set, since an int field starts at 0.
     */
    public boolean getIsFree() {
        return this.presidentPrice == 0;
    }

    /**
     * True exactly when originalPrice is 0, including when it was never set. Any non-zero value,
     * such as 5000, gives false.
     */
    public boolean isShowOriginal() {
        return this.originalPrice == 0 ? true : false;
    }
}
