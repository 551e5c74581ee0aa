/*
 * Sends the two account calls, login and password reset, through engine.callPRC. Each call builds
 * a parameter map and hands it, with a callback, to the engine. The endpoint paths are fixed
 * static strings rather than being built from a service name.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.dto.LoginDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版用户服务(/userservice/): 登录(按session恢复、按用户名密码, 都为空时以游客登录)和找回密码。
 */
public class UserService extends BaseRPCService<LoginDTO, Object> {

    /**
     * Static and not final, so reassigning either path changes it for every instance.
     */
    public static String INTERFACE_LOGIN = "/userservice/login.do";
    public static String INTERFACE_RESETPWD = "/userservice/resetpwd.do";

    public UserService() {
    }

    public UserService(RPCEngine engine) {
        super(engine);
    }

    /**
     * 登录: 有sessionId时恢复该会话, 否则按用户名和密码; 全为空时服务器给一个游客。
     */
    public void login(String sessionId, String userName, String pwd, BaseNetCallBack<LoginDTO> callBack) {
        Map<String, Object> param = new HashMap<String, Object>();
        // All three keys are always put, even when a value is null, so the server receives every
        // key in each login request.
        param.put("sessionId", sessionId);
        param.put("userName", userName);
        param.put("pwd", pwd);
        engine.callPRC(INTERFACE_LOGIN, param, false, null, callBack);
    }

    /**
     * 用手机号和短信验证码重设密码。
     */
    public void resetpwd(String mobile, String userName, String validCode, String pwd, BaseNetCallBack<BaseType> callBack) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The user name is sent alongside the mobile number, so both reach the server together.
        param.put("mobile", mobile);
        param.put("userName", userName);
        param.put("validCode", validCode);
        param.put("pwd", pwd);
        engine.callPRC(INTERFACE_RESETPWD, param, false, null, callBack);
    }
}
