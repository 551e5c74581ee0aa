/*
 * Event holding one type string set at construction; receiving the event is itself the signal.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 网页里点了登录、登录成功后发出：WebViewActivity 收到后带着 cookie 重新打开登录前的网页
 */
public class WebViewEvent implements EventModel {
    private String type;

    public WebViewEvent(String type) {
        this.type = type;
    }
}
