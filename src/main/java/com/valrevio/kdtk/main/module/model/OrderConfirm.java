/*
 * Carries the order-confirmation input as a Parcelable value that outside code fills only through
 * Builder or reads back from a Parcel, since the constructor is private. Builder writes straight
 * into one instance and build returns that same object. writeToParcel and CREATOR move every
 * field, salePriceYuan included, in one fixed order.
 */
package com.valrevio.kdtk.main.module.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认订单页的入参：买什么（typePay 业务类型、id 业务 id、版本）、显示的名称/说明/封面、价格（元）、
 * 有效期、是否要收货地址。用 builder() 组装，放进 Bundle 传给 OrderConfirmActivity
 */
public class OrderConfirm implements Parcelable {

    /**
     * typePay and id are read through getBizTypePay and getBizId, whose names differ from the
     * fields and from the builder's setTypePay and setId.
     */
    private int typePay;
    private int id;
    private int editionId;
    private String editionName;
    private String coverImg;
    private String name;
    private String desc;
    /**
     * Prices are ints, so only whole units are carried.
     */
    private int priceYuan;
    private int salePriceYuan;
    private String validityDate;
    private boolean needAddr;
    private int courseType;
    /**
     * Stays "0" unless Builder.setIsUpdate is called; a parcel copy takes whatever string was
     * written, null included.
     */
    private String isUpdate = "0";

    /**
     * Private, so instances come only from Builder or CREATOR.
     */
    private OrderConfirm() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getBizTypePay() {
        return typePay;
    }

    public int getBizId() {
        return id;
    }

    public int getEditionId() {
        return editionId;
    }

    public String getEditionName() {
        return editionName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getPriceYuan() {
        return priceYuan;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public boolean isNeedAddr() {
        return needAddr;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    /**
     * Each setter stores into the shared instance o and returns this for chaining, as in
     * builder().setTypePay(t).setId(i).build().
     */
    public static final class Builder {
        private final OrderConfirm o = new OrderConfirm();

        public Builder setTypePay(int typePay) {
            o.typePay = typePay;
            return this;
        }

        public Builder setId(int id) {
            o.id = id;
            return this;
        }

        public Builder setEditionId(int editionId) {
            o.editionId = editionId;
            return this;
        }

        public Builder setEditionName(String editionName) {
            o.editionName = editionName;
            return this;
        }

        public Builder setCoverImg(String coverImg) {
            o.coverImg = coverImg;
            return this;
        }

        public Builder setName(String name) {
            o.name = name;
            return this;
        }

        public Builder setDesc(String desc) {
            o.desc = desc;
            return this;
        }

        public Builder setPriceYuan(int priceYuan) {
            o.priceYuan = priceYuan;
            return this;
        }

        public Builder setSalePriceYuan(int salePriceYuan) {
            o.salePriceYuan = salePriceYuan;
            return this;
        }

        public Builder setValidityDate(String validityDate) {
            o.validityDate = validityDate;
            return this;
        }

        public Builder setNeedAddr(boolean needAddr) {
            o.needAddr = needAddr;
            return this;
        }

        public Builder setCourseType(int courseType) {
            o.courseType = courseType;
            return this;
        }

        public Builder setIsUpdate(String isUpdate) {
            o.isUpdate = isUpdate;
            return this;
        }

        /**
         * Returns o itself, not a copy: two build calls give the same object, and setters called
         * afterwards still change it.
         */
        public OrderConfirm build() {
            return o;
        }
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format; createFromParcel must read the same types in the same
     * order, or each later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typePay);
        dest.writeInt(id);
        dest.writeInt(editionId);
        dest.writeString(editionName);
        dest.writeString(coverImg);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeInt(priceYuan);
        dest.writeInt(salePriceYuan);
        dest.writeString(validityDate);
        // needAddr is written as one byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        dest.writeByte((byte) (needAddr ? 1 : 0));
        dest.writeInt(courseType);
        dest.writeString(isUpdate);
    }

    public static final Creator<OrderConfirm> CREATOR = new Creator<OrderConfirm>() {
        @Override
        public OrderConfirm createFromParcel(Parcel in) {
            // Built through the private constructor, so the "0" default of isUpdate is overwritten
            // by the value read.
            OrderConfirm o = new OrderConfirm();
            o.typePay = in.readInt();
            o.id = in.readInt();
            o.editionId = in.readInt();
            o.editionName = in.readString();
            o.coverImg = in.readString();
            o.name = in.readString();
            o.desc = in.readString();
            o.priceYuan = in.readInt();
            o.salePriceYuan = in.readInt();
            o.validityDate = in.readString();
            o.needAddr = in.readByte() != 0;
            o.courseType = in.readInt();
            o.isUpdate = in.readString();
            return o;
        }

        // Required by Parcelable for arrays; entries start as null.
        @Override
        public OrderConfirm[] newArray(int size) {
            return new OrderConfirm[size];
        }
    };
}
