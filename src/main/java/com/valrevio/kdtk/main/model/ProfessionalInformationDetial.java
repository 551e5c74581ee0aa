/*
 * Detail model: every string getter turns null into "", and prices are given both as raw fen and
 * as yuan strings.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：一份专业资料的详情（图片、编号、服务、说明 HTML、价格、购买人数）
 */
public class ProfessionalInformationDetial implements ApiResponseModel {

    private int id;
    private String name;
    private String imageUrl;
    private String number;
    private String service;
    private String detail;
    /** 售价（分） */
    private int salePrice;
    /** 原价（分），0 表示没有原价 */
    private int fixedPrice;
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

    public String getService() {
        return service == null ? "" : service;
    }

    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getFixedPrice() {
        return fixedPrice;
    }

    /** 显示的现价，单位元 */
    public String getOriginPriceYuan() {
        // Converts salePrice: 4990 fen becomes "49.9"; String.valueOf on a double always keeps a
        // decimal part, so 5000 becomes "50.0".
        return String.valueOf(salePrice / 100.0);
    }

    /** 显示的划线原价，单位元 */
    public String getPriceYuan() {
        // Converts fixedPrice; when it is 0 this returns "0.0", so test getFixedPrice first to
        // decide whether to show it.
        return String.valueOf(fixedPrice / 100.0);
    }

    public int getMemberCount() {
        return memberCount;
    }
}
