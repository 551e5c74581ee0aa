/*
 * Describes a user's entitlement: whether it is granted, its type, an expiry date and a remaining
 * trial count. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same four fields in the same order, and the parcel format depends
 * on that order.
 */
package com.valrevio.kdtk.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 用户权益 model
 */

public class AuthInfo implements ApiResponseModel, Parcelable {
    private boolean authorized;
    private String authType;
    private String expireDate;
    private int trialCounts;

    public AuthInfo() {
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getAuthType() {
        return ValueUtils.nonNullString(authType);
    }

    public String getExpireDate() {
        return ValueUtils.nonNullString(expireDate);
    }

    public void setTrialCounts(int trialCounts) {
        this.trialCounts = trialCounts;
    }

    public int getTrialCounts() {
        return trialCounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 for true and 0 for false. The reader below treats
        // any non-zero byte as true.
        dest.writeByte(this.authorized ? (byte) 1 : (byte) 0);
        dest.writeString(this.authType);
        dest.writeString(this.expireDate);
        dest.writeInt(this.trialCounts);
    }

    /**
     * Reads must mirror writeToParcel exactly: byte, string, string, int. Reordering either side
     * shifts every later value.
     */
    protected AuthInfo(Parcel in) {
        this.authorized = in.readByte() != 0;
        this.authType = in.readString();
        this.expireDate = in.readString();
        this.trialCounts = in.readInt();
    }

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
}
