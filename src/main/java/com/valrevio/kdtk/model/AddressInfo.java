/*
 * Plain holder for a shipping address. Being Serializable, it can be passed in a Bundle or Intent
 * extra.
 */
package com.valrevio.kdtk.model;

import java.io.Serializable;

/**
 * 收货地址: 收货人、电话、所在地区、详细地址。
 */
public class AddressInfo implements Serializable {

    private String name;
    private String phone;
    private String area;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
