package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 从网页跳去登录、登录成功后经 RxBus 发出（登录页 type 为 "3" 时），
 * 打开着的 WebViewActivity 收到后带上登录 cookie 重新加载网页。
 */
public class WebViewEvent implements EventModel {
    private String type;

    public WebViewEvent(String type) {
        this.type = type;
    }
}
