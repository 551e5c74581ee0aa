/*
 * Wraps three card endpoints on the RPC engine: listing the user's cards, looking one up by its
 * code, and activating it. Lookup and activation send the same single authCode parameter and
 * differ only in the endpoint they call.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.dto.BookAuthDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版学习卡服务(/bookauthservice/): 我的学习卡、按卡号查询和绑定(激活)。
 */
public class BookAuthService extends BaseRPCService<BookAuthDTO, Object> {

    public static String INTERFACE_LIST = "/bookauthservice/list.do";
    public static String INTERFACE_QUERY_BY_AUTHCODE = "/bookauthservice/querybyauthcode.do";
    public static String INTERFACE_ACTIVE_CARD = "/bookauthservice/activecard.do";

    public BookAuthService() {
    }

    public BookAuthService(RPCEngine engine) {
        super(engine);
    }

    public void list(INetDataHandler<List<BookAuthDTO>> handler) {
        engine.callPRCWithHandler(INTERFACE_LIST, false, null, null, handler);
    }

    public void querybyauthcode(String authCode, INetDataHandler<BookAuthDTO> handler) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("authCode", authCode);
        engine.callPRCWithHandler(INTERFACE_QUERY_BY_AUTHCODE, false, param, null, handler);
    }

    /**
     * The request has the same shape as querybyauthcode; only the endpoint decides whether the
     * card gets bound.
     */
    public void activecard(String authCode, INetDataHandler<BookAuthDTO> handler) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("authCode", authCode);
        engine.callPRCWithHandler(INTERFACE_ACTIVE_CARD, false, param, null, handler);
    }
}
