package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 选中或编辑后的收货地址，由地址页发给确认订单页
 */
public class AddressEvent implements EventModel {

    private long id;

    private String contactName;

    private String contactPhone;

    private String area;

    private String address;

    private int def;

    public AddressEvent(long id, String contactName, String contactPhone, String area, String address, int def) {
        this.id = id;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.area = area;
        this.address = address;
        this.def = def;
    }

    public long getId() {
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

    public int getDef() {
        return def;
    }
}
