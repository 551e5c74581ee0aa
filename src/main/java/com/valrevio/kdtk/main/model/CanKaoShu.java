/*
 * A reference-book entry built on ChannelEntity, with an id, name, category, subtitle, icon, sort
 * order and creation time. It can be cloned and parcelled. Text getters return "" for null fields.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.main.module.model.ChannelEntity;

/**
 * 参考书目 model
 */

public class CanKaoShu extends ChannelEntity implements Parcelable {
    private int id;
    private String name;
    /**
     * Not parcelled, so getGmtCreate returns 0 after a parcel round trip.
     */
    private long gmtCreate;
    private int categoryId;
    private String categoryName;
    private String subtitle;
    private String icon;

    private int sort;

    /**
     * Narrows the return type of ChannelEntity's clone, so callers get a CanKaoShu without
     * casting.
     */
    @Override
    public CanKaoShu clone() {
        return (CanKaoShu) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field order: categoryId is written last, after sort,
        // and the Parcel constructor also reads it last. Both sides must change together.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.categoryName);
        dest.writeString(this.subtitle);
        dest.writeString(this.icon);
        dest.writeInt(this.sort);
        dest.writeInt(this.categoryId);
    }

    public CanKaoShu() {
    }

    protected CanKaoShu(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.categoryName = in.readString();
        this.subtitle = in.readString();
        this.icon = in.readString();
        this.sort = in.readInt();
        this.categoryId = in.readInt();
    }

    public static final android.os.Parcelable.Creator<CanKaoShu> CREATOR = new android.os.Parcelable.Creator<CanKaoShu>() {
        @Override
        public CanKaoShu createFromParcel(Parcel source) {
            return new CanKaoShu(source);
        }

        @Override
        public CanKaoShu[] newArray(int size) {
            return new CanKaoShu[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getSort() {
        return sort;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getCategoryName() {
        return categoryName == null ? "" : categoryName;
    }


    public int getCategoryId() {
        return categoryId;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    /**
     * Static accessor that returns the same CREATOR instance declared above.
     */
    public static android.os.Parcelable.Creator<CanKaoShu> getCREATOR() {
        return CREATOR;
    }
}
