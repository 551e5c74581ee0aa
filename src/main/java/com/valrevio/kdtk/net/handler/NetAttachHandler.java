/*
 * Adds the channel parameter to a request's parameter map, after the base handler has put in its
 * default parameters.
 */
package com.valrevio.kdtk.net.handler;

import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.ParamMap;
import com.example.androidbase.sdk.service.DefaultRPCAttachHandler;

/**
 * 本应用的附加参数: 默认的用户参数之外再附加渠道(_ch)。
 */
public class NetAttachHandler extends DefaultRPCAttachHandler {

    @Override
    public void doHandler(String action, ParamMap paramMap) {
        super.doHandler(action, paramMap);
        AppConfig config = BeanManager.getBean(AppConfig.class);
        // With no AppConfig bean registered, or no channel configured, the request goes out
        // without _ch rather than with a null value.
        if (config != null && config.getChannel() != null) {
            paramMap.put("_ch", config.getChannel());
        }
    }
}
