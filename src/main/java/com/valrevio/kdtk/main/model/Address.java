package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 收货地址
 */
public class Address implements ApiResponseModel {

    /**
     * 新建的地址没有 id
     */
    private Long id;

    /** 收件人 */
    private String contactName;

    /** 电话 */
    private String contactPhone;

    /** 所在地区 */
    private String area;

    /** 详细地址 */
    private String address;

    /** 是否默认地址 */
    private boolean def;

    public Long getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getDef() {
        return def;
    }
}
