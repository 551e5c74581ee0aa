/*
 * Serializable holder for the current user's id, name, session id, phone, sex and a free-form map
 * of extra values keyed by string.
 */
package com.example.androidbase.application;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户信息; AndroidBase按"userInfo_"+lastUserId从SharedPreferences恢复(JSON)。
 */
public class UserInfo implements Serializable {

    private Long userId;

    private String userName;

    private String sessionId;

    private String phone;

    private Integer sex;

    /** 附加信息, 如"detail"为登录结果 */
    private Map<String, Object> extendInfo = new HashMap<String, Object>();

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Map<String, Object> getExtendInfo() {
        return extendInfo;
    }

    /**
     * Accepts null; the key-based accessors below check for a null map before use.
     */
    public void setExtendInfo(Map<String, Object> extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Returns null both when the map is null and when the key is absent, so a caller cannot tell
     * these two cases apart.
     */
    public Object getExtendInfo(String key) {
        return extendInfo == null ? null : extendInfo.get(key);
    }

    /**
     * Recreates the map if setExtendInfo left it null, so adding works even after a null
     * assignment; an existing key is overwritten.
     */
    public void addExtendInfo(String key, Object value) {
        if (extendInfo == null) {
            extendInfo = new HashMap<String, Object>();
        }
        extendInfo.put(key, value);
    }
}
