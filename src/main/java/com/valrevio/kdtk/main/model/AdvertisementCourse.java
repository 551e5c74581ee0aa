/*
 * Holds one advertised course as parsed from the API. Prices stay integer fen and only become yuan
 * when read.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：广告里推荐的一门课程（id、名称、封面、原价与优惠价，单位分）
 */
public class AdvertisementCourse implements ApiResponseModel {

    private String id;
    private String name;
    private String coverImg;
    private int originalPrice;
    private int presidentPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getCoverImg() {
        return coverImg;
    }

    /**
     * Dividing by 100.0 gives a double that keeps the fraction, e.g. 19950 fen gives 199.5;
     * integer division would give 199.
     */
    public double getOriginalPriceYuan() {
        return originalPrice / 100.0;
    }

    public double getPresidentPriceYuan() {
        return presidentPrice / 100.0;
    }
}
