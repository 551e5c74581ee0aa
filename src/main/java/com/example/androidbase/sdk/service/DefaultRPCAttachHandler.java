package com.example.androidbase.sdk.service;

import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.ParamMap;
import com.example.androidbase.sdk.RPCattachHandler;

/**
 * 默认附加参数: 已登录时附加用户id(_uid)和会话id(_sid)。
 */
public class DefaultRPCAttachHandler implements RPCattachHandler {

    @Override
    public void doHandler(String action, ParamMap paramMap) {
        UserInfo userInfo = BeanManager.getBean(UserInfo.class);
        if (userInfo != null && userInfo.getUserId() != null) {
            paramMap.put("_uid", String.valueOf(userInfo.getUserId()));
            if (userInfo.getSessionId() != null) {
                paramMap.put("_sid", userInfo.getSessionId());
            }
        }
    }
}
