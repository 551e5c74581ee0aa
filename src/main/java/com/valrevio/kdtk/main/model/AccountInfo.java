/*
 * API response that holds the account balance in fen, the default address and an optional
 * preselected coupon.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：账户余额（分）、默认收货地址、为本单预选的优惠券（可为空）
 */
public class AccountInfo implements ApiResponseModel {

    private int balance;
    private Address address;
    private MyCouponModel memberCoupon;

    public int getBalance() {
        return balance;
    }

    /**
     * Converts fen to yuan; for example, 1234 becomes 12.34.
     */
    public double getBalanceYuan() {
        return (double) balance / 100;
    }

    public Address getAddress() {
        return address;
    }

    public MyCouponModel getMemberCoupon() {
        return memberCoupon;
    }
}
