/*
 * One discounted course from the API. Prices stay integer fen until read, e.g. a price of 9900
 * gives 99.0 yuan beside an originalPrice of 19900 giving 199.0.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：特价课程的一门（课程 id、名称、封面，现价和原价，单位分）
 */
public class CouponCourse implements ApiResponseModel {

    private long courseId;
    private String name;
    private String coverImg;
    private int price;
    private int originalPrice;

    public long getCourseId() {
        return courseId;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getCoverImg() {
        return coverImg;
    }

    public double getPriceYuan() {
        return price / 100.0;
    }

    public double getOriginalPriceYuan() {
        return originalPrice / 100.0;
    }
}
