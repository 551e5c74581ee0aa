/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.BookAuthDTO): a study card (a book's authorisation code) of the legacy book auth service: its name, code, state, the user it is bound to and what binding it gives.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class BookAuthDTO implements Serializable {

    /** 未使用 */
    public static final Integer BOOKAUTH_STATUS_UNUSED = 0;
    /** 已绑定 */
    public static final Integer BOOKAUTH_STATUS_USE = 1;
    /** 已作废 */
    public static final Integer BOOKAUTH_STATUS_INVALID = 2;

    private Long id;

    private String name;

    private String authCode;

    private Integer status;

    private Long userId;

    private Integer giveType;

    private String giveDesc;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getGiveType() {
        return giveType;
    }

    public void setGiveType(Integer giveType) {
        this.giveType = giveType;
    }

    public String getGiveDesc() {
        return giveDesc;
    }

    public void setGiveDesc(String giveDesc) {
        this.giveDesc = giveDesc;
    }
}
