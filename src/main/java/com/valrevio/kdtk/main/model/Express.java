/*
 * Shipping option priced in fen; getName never returns null, and getPriceYuan divides by 100.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：快递方式与运费（分）
 */
public class Express implements ApiResponseModel {

    private long id;
    private String name;
    private int price;

    public long getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public int getPrice() {
        return price;
    }

    /**
     * The cast to double comes before the division, so 1250 fen gives 12.5 rather than the integer
     * 12.
     */
    public double getPriceYuan() {
        return (double) price / 100;
    }
}
