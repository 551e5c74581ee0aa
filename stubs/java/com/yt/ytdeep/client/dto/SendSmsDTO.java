/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.SendSmsDTO): a request for an SMS code to the legacy system service: the mobile and what the code is for.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class SendSmsDTO implements Serializable {

    /** 注册 */
    public static final Integer USE_TYPE_REG = 1;
    /** 找回密码 */
    public static final Integer USE_TYPE_RESET_PWD = 2;

    private String mobile;

    private Integer useType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }
}
