/*
 * Represents one free-module content item from the API and can be passed between Android
 * components as a Parcelable. Each string getter passes its field through
 * ValueUtils.nonNullString, while the Parcel methods work on the raw fields, so a null survives a
 * round trip as null. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 自由模块实体类
 */
public class CustomeModule implements ApiResponseModel, Parcelable {
    /** 自由模块内容ID */
    private String id;
    /** 自由模块标题 */
    private String title;
    private String words;
    private String readTime;
    /** 自由模块头像 */
    private String imgHead;
    /** 自由模块昵称 */
    private String name;
    /** 自由模块简介 */
    private String info;
    /** 自由模块内容 */
    private String content;
    /** 是否已浏览 */
    private boolean idRead;


    /**
     * Sets only the id; every other string stays null and idRead stays false.
     */
    public CustomeModule(String id) {
        this.id = id;
    }

    public String getId() {
        return ValueUtils.nonNullString(id);
    }

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public String getWords() {
        return ValueUtils.nonNullString(words);
    }

    public String getReadTime() {
        return ValueUtils.nonNullString(readTime);
    }

    public String getImgHead() {
        return ValueUtils.nonNullString(imgHead);
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getInfo() {
        return ValueUtils.nonNullString(info);
    }

    public String getContent() {
        return ValueUtils.nonNullString(content);
    }

    public boolean isIdRead() {
        return idRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.words);
        dest.writeString(this.readTime);
        dest.writeString(this.imgHead);
        dest.writeString(this.name);
        dest.writeString(this.info);
        dest.writeString(this.content);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(idRead ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the eight strings and the flag byte in exactly the order writeToParcel wrote them;
     * reordering either side shifts every later value into the wrong field.
     */
    protected CustomeModule(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.words = in.readString();
        this.readTime = in.readString();
        this.imgHead = in.readString();
        this.name = in.readString();
        this.info = in.readString();
        this.content = in.readString();
        this.idRead = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances through this static CREATOR, which the Parcelable contract
     * requires under exactly this name.
     */
    public static final Creator<CustomeModule> CREATOR = new Creator<CustomeModule>() {
        @Override
        public CustomeModule createFromParcel(Parcel source) {
            return new CustomeModule(source);
        }

        @Override
        public CustomeModule[] newArray(int size) {
            return new CustomeModule[size];
        }
    };
}
