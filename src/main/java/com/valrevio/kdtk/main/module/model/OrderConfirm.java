package com.valrevio.kdtk.main.module.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认订单页 / 支付框的下单内容，用 builder() 组装后放进 Bundle 传递
 */
public class OrderConfirm implements Parcelable {

    /** 业务类型（1/6 课程，2/3 题库，20 资料，30 会员……） */
    private int typePay;
    /** 所购内容的 id */
    private int id;
    /** 价格（元） */
    private int priceYuan;
    /** 原价（元） */
    private int salePriceYuan;
    /** 名称 */
    private String name;
    /** 描述 */
    private String desc;
    /** 封面（题库版块传版块类型） */
    private String coverImg;
    /** 版本 id */
    private int editionId;
    /** 版本名称 */
    private String editionName;
    /** 是否升级版本（"1" 升级） */
    private String isUpdate;
    /** 有效期 */
    private String validityDate;
    /** 是否需要收货地址 */
    private boolean needAddr;
    /** 课程类型 */
    private int courseType;

    private OrderConfirm() {
    }

    public int getBizTypePay() {
        return typePay;
    }

    public int getBizId() {
        return id;
    }

    public int getPriceYuan() {
        return priceYuan;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getEditionId() {
        return editionId;
    }

    public String getEditionName() {
        return editionName;
    }

    public String getIsUpdate() {
        return isUpdate;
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

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final OrderConfirm o = new OrderConfirm();

        public Builder setTypePay(int typePay) {
            o.typePay = typePay;
            return this;
        }

        public Builder setId(int id) {
            o.id = id;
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

        public Builder setName(String name) {
            o.name = name;
            return this;
        }

        public Builder setDesc(String desc) {
            o.desc = desc;
            return this;
        }

        public Builder setCoverImg(String coverImg) {
            o.coverImg = coverImg;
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

        public Builder setIsUpdate(String isUpdate) {
            o.isUpdate = isUpdate;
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

        public OrderConfirm build() {
            return o;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typePay);
        dest.writeInt(id);
        dest.writeInt(priceYuan);
        dest.writeInt(salePriceYuan);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(coverImg);
        dest.writeInt(editionId);
        dest.writeString(editionName);
        dest.writeString(isUpdate);
        dest.writeString(validityDate);
        dest.writeByte(needAddr ? (byte) 1 : (byte) 0);
        dest.writeInt(courseType);
    }

    protected OrderConfirm(Parcel in) {
        typePay = in.readInt();
        id = in.readInt();
        priceYuan = in.readInt();
        salePriceYuan = in.readInt();
        name = in.readString();
        desc = in.readString();
        coverImg = in.readString();
        editionId = in.readInt();
        editionName = in.readString();
        isUpdate = in.readString();
        validityDate = in.readString();
        needAddr = in.readByte() != 0;
        courseType = in.readInt();
    }

    public static final Creator<OrderConfirm> CREATOR = new Creator<OrderConfirm>() {
        @Override
        public OrderConfirm createFromParcel(Parcel source) {
            return new OrderConfirm(source);
        }

        @Override
        public OrderConfirm[] newArray(int size) {
            return new OrderConfirm[size];
        }
    };
}
