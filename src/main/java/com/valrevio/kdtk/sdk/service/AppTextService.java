/*
 * Fetches one app text record by its code through the RPC engine and hands the resulting
 * AppTextDTO to the handler.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.dto.AppTextDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版应用文本服务(/apptextservice/): 按code取一段HTML文本(关于、帮助等)。
 */
public class AppTextService extends BaseRPCService<AppTextDTO, Object> {

    public static String INTERFACE_QUERY_BY_CODE = "/apptextservice/querybycode.do";

    public AppTextService() {
    }

    public AppTextService(RPCEngine engine) {
        super(engine);
    }

    public void query(String code, INetDataHandler<AppTextDTO> handler) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The code is the only request parameter, so the server alone decides which text comes
        // back.
        param.put("code", code);
        engine.callPRCWithHandler(INTERFACE_QUERY_BY_CODE, false, param, null, handler);
    }
}
