/*
 * Share-coupon result that exposes the count as is, the face value converted from fen to yuan, and
 * a banner that is never null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：支付成功后可分享的优惠券：张数、每张面额（分）、活动图
 */
public class OrderCoupon implements ApiResponseModel {

    private int quantity;
    private int inviteFee;
    private String banner;

    public int getQuantity() {
        return quantity;
    }

    /**
     * 2000 fen gives 20.0; inviteFee itself has no getter.
     */
    public double getInviteFeeYuan() {
        return (double) inviteFee / 100;
    }

    public String getBanner() {
        return ValueUtils.nonNullString(banner);
    }
}
