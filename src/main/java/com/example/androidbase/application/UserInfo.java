package com.example.androidbase.application;

import java.io.Serializable;

/**
 * 当前用户信息; AndroidBase按"userInfo_"+lastUserId从SharedPreferences恢复(JSON)。
 */
public class UserInfo implements Serializable {

    private Long userId;

    private String userName;

    private String sessionId;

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
}
