/*
 * Sends one access request for a QR-coded resource, with the code's id and the user's reason, and
 * hands the BaseType answer to the handler.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请二维码(课堂、书)里要老师审核的资源(resourceapplyservice)
 */
public class ResourceApplyService extends BaseRPCService<BaseType, Object> {

    public static String INTERFACE_APPLY = "/resourceapplyservice/apply.do";

    public ResourceApplyService() {
    }

    public ResourceApplyService(RPCEngine engine) {
        super(engine);
    }

    /**
     * 提交申请: 二维码id和申请说明
     */
    public void apply(long crId, String reason, INetDataHandler<BaseType> handler) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("crId", crId);
        // The reason goes out as given; it is not checked for null or empty here.
        param.put("reason", reason);
        engine.callPRCWithHandler(INTERFACE_APPLY, false, param, handler);
    }
}
