/*
 * Holds the signed-in user's profile. Gson maps the numeric gender through the SerializedName
 * values on the enum, and nickname, avatar and signature can be changed locally through setters.
 */
package com.valrevio.kdtk.main.model;

import com.google.gson.annotations.SerializedName;
import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 登录用户信息（登录、注册、/member/info.htm 返回，保存在 UserInfoPref）
 */
public class UserInfo implements ApiResponseModel {

    /**
     * 性别，接口中为数字
     */
    public enum Gender {
        /**
         * Gson matches the JSON value against these names, so 1 reads as MALE; the same names are
         * written back on serialization.
         */
        @SerializedName("0")
        UNKNOWN,
        @SerializedName("1")
        MALE,
        @SerializedName("2")
        FEMALE
    }

    private long id;

    private String mobile;

    private String nickName;

    private String avatar;

    private String signature;

    /**
     * Starts as UNKNOWN, so a reply that leaves out gender keeps that value instead of null.
     */
    private Gender gender = Gender.UNKNOWN;

    /**
     * 本次登录是否为新注册（新用户先去填写个人信息）
     */
    private boolean register;

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Gender getGender() {
        return gender;
    }

    public boolean isRegister() {
        return register;
    }
}
