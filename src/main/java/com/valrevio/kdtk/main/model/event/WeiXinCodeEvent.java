/*
 * Event carrying the authorization code string from the WeChat login step, fixed at construction
 * and read through getCode.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 微信授权登录拿到的 code，经 RxBus 交给正在监听的登录页（LoginPresenter.listenEvent），
 * 登录页再用它做第三方登录。
 */
public class WeiXinCodeEvent implements EventModel {
    private String code;

    public WeiXinCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
