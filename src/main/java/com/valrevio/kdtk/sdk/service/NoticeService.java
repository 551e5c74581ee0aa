/*
 * Requests notices, either the full list or one notice by id, through the engine's five-argument
 * handler call. It uses absolute static paths that no method here rewrites.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.query.NoticeQuery;
import com.yt.ytdeep.client.dto.NoticeDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeService extends BaseRPCService<NoticeDTO, NoticeQuery> {
    public static String INTERFACE_LIST = "/noticeservice/list.do";
    public static String INTERFACE_QUERY = "/noticeservice/querybyid.do";

    /**
     * Has no explicit super call, so Java inserts a call to the base no-argument constructor.
     */
    public NoticeService() {
    }

    public NoticeService(RPCEngine engine) {
        super(engine);
    }

    public void list(INetDataHandler<List<NoticeDTO>> handler) {
        // Both calls pass null as the fourth engine argument. The list call also sends no
        // parameters at all.
        engine.callPRCWithHandler(INTERFACE_LIST, false, null, null, handler);
    }

    public void queryById(Long id,INetDataHandler<NoticeDTO> handler){
        Map<String,Object> param=new HashMap<>();
        param.put("id",id);
        engine.callPRCWithHandler(INTERFACE_QUERY, false, param, null, handler);
    }
}
