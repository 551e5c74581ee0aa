/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.LoginDTO): the user that the legacy user service's login answers, bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class LoginDTO implements Serializable {

    private Long userId;

    private String sessionId;

    private String name;

    private String phone;

    private Integer sex;

    private Long cid;

    private String courseName;

    private Integer type;

    private Long balance;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }
}
