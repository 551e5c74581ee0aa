/*
 * Coupon row whose amounts are in fen; the name and description getters never return null, status,
 * frist and selected can change through setters, and every other field is read-only.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：我的优惠券。金额为分；gmtStart/gmtEnd 为毫秒时间串；
 * started/suitable 为 1 时（已开始且适用于本单）可用；selected 只在本地标记选中
 */
public class MyCouponModel implements ApiResponseModel {

    private int id;
    private int couponId;
    private String couponName;
    /**
     * Face value in fen; 500 gives 5.0 from getCouponBillYuan.
     */
    private int couponBill;
    private String couponDescription;
    private int couponType;
    private String gmtStart;
    private String gmtEnd;
    private int started;
    /**
     * status is the only server field with a setter, so a list can update a coupon's status in
     * place.
     */
    private int status;
    /** 券所属的课程（或其他业务）id，及课程的版本 id */
    private long bizId;
    private int editionId;
    private int suitable;
    /**
     * Spelled frist, and the accessors isFrist and setFrist use the same spelling.
     */
    private boolean frist;
    /**
     * Starts false, and within this class only setSelected changes it.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return ValueUtils.nonNullString(couponName);
    }

    public int getCouponBill() {
        return couponBill;
    }

    public double getCouponBillYuan() {
        // The cast to double comes before the division, so 1999 fen gives 19.99 instead of the
        // integer 19.
        return (double) couponBill / 100;
    }

    public String getCouponDescription() {
        return ValueUtils.nonNullString(couponDescription);
    }

    public int getCouponType() {
        return couponType;
    }

    public String getGmtStart() {
        return gmtStart;
    }

    public String getGmtEnd() {
        return gmtEnd;
    }

    public int getStarted() {
        return started;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBizId() {
        return bizId;
    }

    public int getEditionId() {
        return editionId;
    }

    public int getSuitable() {
        return suitable;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setFrist(boolean frist) {
        this.frist = frist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
