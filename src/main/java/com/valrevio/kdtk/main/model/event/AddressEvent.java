/*
 * Event carrying one chosen shipping address. Every field is final and set in the constructor, so
 * the event cannot change after it is posted.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 选中的收货地址（地址管理页在 RxBus 上发出，确认订单页收听）
 */
public class AddressEvent {

    private final long id;
    private final String contactName;
    private final String contactPhone;
    private final String area;
    private final String address;
    /** 1 为默认地址 */
    private final int def;

    /**
     * Takes plain values rather than an address object, so the sender passes each field in this
     * order: id, name, phone, area, address, default flag.
     */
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
