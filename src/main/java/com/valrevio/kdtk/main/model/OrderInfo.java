/*
 * Two read-only values; getFee stays in fen, with no yuan conversion here.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：下单结果（订单 id 与应付金额，分）
 */
public class OrderInfo implements ApiResponseModel {

    private long id;
    private int fee;

    public long getId() {
        return id;
    }

    public int getFee() {
        return fee;
    }
}
