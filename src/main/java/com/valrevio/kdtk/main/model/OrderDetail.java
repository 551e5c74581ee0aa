/*
 * Holds one order's details: identifiers, buyer nickname, goods, payment state and type, contact,
 * delivery and email data, coupon use, and a set of integer money amounts. Strings are read
 * through ValueUtils.nonNullString. Money fields are read either raw or, for six of them, through
 * the Yuan getters that divide by 100. The class has no setters, so it only reports what was
 * filled in from outside.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

public class OrderDetail implements ApiResponseModel {
    private String id;
    private String memberNickName;
    private String code;
    private String bizType;
    private String bizId;
    private String goodName;
    /**
     * Money amounts are ints, and the Yuan getters below treat them as hundredths of a yuan;
     * expressPrice has no converting getter and is only available raw.
     */
    private int totalFee;
    private int balanceFee;
    private int fee;
    private String payStatus;
    /**
     * gmtPay and deadline are strings, not numeric timestamps, and are not parsed here.
     */
    private String gmtPay;
    private String contactName;
    private String contactPhone;
    private String address;
    private String expressId;
    private String expressName;
    private String emailAddress;
    private String deadline;
    private int expressPrice;
    private int price;
    private int originalPrice;
    private String source;
    private String payType;
    private String useCoupon;
    private int couponBill;

    public String getId() {
        return ValueUtils.nonNullString(id);
    }

    public String getMemberNickName() {
        return ValueUtils.nonNullString(memberNickName);
    }

    public String getCode() {
        return ValueUtils.nonNullString(code);
    }

    public String getBizType() {
        return ValueUtils.nonNullString(bizType);
    }

    public String getBizId() {
        return ValueUtils.nonNullString(bizId);
    }

    public String getGoodName() {
        return ValueUtils.nonNullString(goodName);
    }

    public int getTotalFee() {
        return totalFee;
    }

    public int getBalanceFee() {
        return balanceFee;
    }

    public int getFee() {
        return fee;
    }

    public String getPayStatus() {
        return ValueUtils.nonNullString(payStatus);
    }

    public String getGmtPay() {
        return ValueUtils.nonNullString(gmtPay);
    }

    public String getContactName() {
        return ValueUtils.nonNullString(contactName);
    }

    public String getContactPhone() {
        return ValueUtils.nonNullString(contactPhone);
    }

    public String getAddress() {
        return ValueUtils.nonNullString(address);
    }

    public String getExpressId() {
        return ValueUtils.nonNullString(expressId);
    }

    public String getExpressName() {
        return ValueUtils.nonNullString(expressName);
    }

    public int getExpressPrice() {
        return expressPrice;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getSource() {
        return ValueUtils.nonNullString(source);
    }

    public String getPayType() {
        return ValueUtils.nonNullString(payType);
    }

    public int getCouponBill() {
        return couponBill;
    }

    public String getDeadline() {
        return ValueUtils.nonNullString(deadline);
    }

    public String getEmailAddress() {
        return ValueUtils.nonNullString(emailAddress);
    }

    public String getUseCoupon() {
        return ValueUtils.nonNullString(useCoupon);
    }


    public double getOriginalPriceYuan() {
        // The cast to double comes before the division. Without it, integer division would drop
        // the fraction, for example 1999 / 100 gives 19 instead of 19.99; the other Yuan getters
        // follow the same pattern.
        return (double)originalPrice / 100;
    }

    public double getPriceYuan() {
        return (double)price / 100;
    }

    public double getCouponYuan() {
        // Converts couponBill, the integer coupon amount, so 500 becomes 5.0.
        return (double)couponBill / 100;
    }

    public double getTotalPriceYuan() {
        return (double)totalFee / 100;
    }

    public double getFeeYuan() {
        return (double)fee / 100;
    }

    public double getBalanceFeeYuan() {
        return (double)balanceFee / 100;
    }
}
