/*
 * Order list row; the code and goodName getters never return null, and the total is exposed only
 * in yuan.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：订单列表的一项（totalPrice 为分，gmtCreate 为毫秒时间串）
 */
public class Order implements ApiResponseModel {

    private long id;
    private String code;
    private String gmtCreate;
    private String goodName;
    /**
     * payStatus and bizType have no getters, so they cannot be read through this class.
     */
    private String payStatus;
    private String bizType;
    private int totalPrice;

    public long getId() {
        return id;
    }

    public String getCode() {
        return ValueUtils.nonNullString(code);
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGoodName() {
        return ValueUtils.nonNullString(goodName);
    }

    /**
     * Casting before dividing keeps the cents: 1999 fen gives 19.99.
     */
    public double getTotalPriceYuan() {
        return (double) totalPrice / 100;
    }
}
