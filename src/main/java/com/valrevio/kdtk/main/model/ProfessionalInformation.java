/*
 * List item whose string getters return "" for null and whose price is exposed only in yuan.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：某院校某专业的一份专业资料（列表项）
 */
public class ProfessionalInformation implements ApiResponseModel {

    private int id;
    private String name;
    private String imageUrl;
    /**
     * Kept as a String; getNumber returns "" when it is unset.
     */
    private String number;
    /** 售价（分） */
    private int salePrice;
    private int memberCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    /** 售价，单位元 */
    public double getSalePriceYuan() {
        // Dividing by 100.0 keeps the cents: 9900 fen gives 99.0 and 1 fen gives 0.01.
        return salePrice / 100.0;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
