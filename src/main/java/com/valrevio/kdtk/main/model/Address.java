/*
 * Delivery address model that is read from API responses and passed between screens as a
 * Parcelable. writeToParcel and CREATOR must keep the same field order.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 收货地址（可放进 Intent 传回选中的地址）
 */
public class Address implements ApiResponseModel, Parcelable {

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

    /**
     * Used by CREATOR and for addresses that are filled in field by field; id stays null.
     */
    public Address() {
    }

    /**
     * @param def 1 为默认地址
     */
    public Address(long id, String contactName, String contactPhone, String area, String address, int def) {
        // This constructor always sets a non-null id. def is true only for exactly 1, so 0, 2 or
        // -1 all give false.
        this.id = id;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.area = area;
        this.address = address;
        this.def = def == 1;
    }

    public Long getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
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

    public boolean getDef() {
        return def;
    }

    public void setDef(boolean def) {
        this.def = def;
    }

    /**
     * 显示用：收件人 电话，换行，地区+详细地址；没有地区和详细地址时为空串
     */
    public String getComposedAddress() {
        // The second line is the area followed by the detailed address with no separator; for
        // example, "A" and "B" give "AB".
        String place = ValueUtils.nonNullString(area) + ValueUtils.nonNullString(address);
        if (place.isEmpty()) {
            return "";
        }
        // Example: name "N", phone "P", area "A" and address "B" give "N  P\nAB". With an empty
        // phone, "N  " is trimmed to "N".
        return (ValueUtils.nonNullString(contactName) + "  " + ValueUtils.nonNullString(contactPhone)).trim() + "\n" + place;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeLong, can write null, so a new address without an id survives
        // the round trip.
        dest.writeValue(id);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeString(area);
        dest.writeString(address);
        // The boolean is written as one byte, 1 or 0, and read back as non-zero.
        dest.writeByte((byte) (def ? 1 : 0));
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            Address a = new Address();
            // Fields are read in exactly the order writeToParcel writes them, so a change on one
            // side needs the same change on the other.
            a.id = (Long) in.readValue(Long.class.getClassLoader());
            a.contactName = in.readString();
            a.contactPhone = in.readString();
            a.area = in.readString();
            a.address = in.readString();
            a.def = in.readByte() != 0;
            return a;
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
