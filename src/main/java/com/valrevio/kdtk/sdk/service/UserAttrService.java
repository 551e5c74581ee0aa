/*
 * Sends the screen density as a single parameter, with no callback.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版用户属性服务(/userattrservice/): 记下用户设备的屏幕密度(服务器按它给图片)。
 */
public class UserAttrService extends BaseRPCService<BaseType, Object> {

    public static String INTERFACE_UPDATE_DEVICE_INFO = "/userattrservice/updatedeviceinfo.do";

    public UserAttrService() {
    }

    public UserAttrService(RPCEngine engine) {
        super(engine);
    }

    public void updateDeviceInfo(int densityDpi) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("densityDpi", densityDpi);
        // The null callback means the caller never learns whether the call succeeded or failed.
        engine.callPRC(INTERFACE_UPDATE_DEVICE_INFO, param, false, null, null);
    }
}
