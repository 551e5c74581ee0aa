/*
 * Asks the charts endpoint for one ranking list, chosen by an integer type, and passes the list to
 * the handler.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.dto.ChartsDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜服务(chartsservice)
 */
public class ChartsService extends BaseRPCService<ChartsDTO, Object> {

    public static String INTERFACE_RANKINGLIST = "/chartsservice/rankinglist.do";

    public ChartsService() {
    }

    public ChartsService(RPCEngine engine) {
        super(engine);
    }

    /**
     * 按排行榜类别(标签索引)取排行列表
     */
    public void rankinglist(int type, INetDataHandler<List<ChartsDTO>> handler) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The tab index is sent unchanged, so the tab order and the server's type numbers must
        // stay aligned.
        param.put("type", type);
        engine.callPRCWithHandler(INTERFACE_RANKINGLIST, false, param, handler);
    }
}
