/*
 * Sends SMS verification requests: smssend for the first send and smssend1 for a resend. Both pass
 * the SendSmsDTO as the request parameters and report back through a BaseNetCallBack.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.dto.SendSmsDTO;

/**
 * 旧版系统服务(/systemsevice/): 发送短信验证码(smssend第一次, smssend1再次发送)。
 */
public class Systemsevice extends BaseRPCService<BaseType, Object> {

    public static String INTERFACE_SMSSEND = "/systemsevice/smssend.do";
    public static String INTERFACE_SMSSEND1 = "/systemsevice/smssend1.do";

    public Systemsevice() {
    }

    public Systemsevice(RPCEngine engine) {
        super(engine);
    }

    public void smssend(SendSmsDTO dto, BaseNetCallBack<BaseType> callBack) {
        // Callers choose the endpoint; nothing here tracks whether a first send has already
        // happened.
        engine.callPRC(INTERFACE_SMSSEND, dto, false, null, callBack);
    }

    public void smssend1(SendSmsDTO dto, BaseNetCallBack<BaseType> callBack) {
        engine.callPRC(INTERFACE_SMSSEND1, dto, false, null, callBack);
    }
}
