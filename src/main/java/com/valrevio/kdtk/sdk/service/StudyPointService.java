/*
 * Fetches the study points for a channel, or one study point by id. Each path is written inline
 * rather than kept in a field, and results are delivered through an INetDataHandler.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.query.StudyPointQuery;
import com.yt.ytdeep.client.dto.StudyPointDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyPointService extends BaseRPCService
        <StudyPointDTO,StudyPointQuery> {

    public StudyPointService() {
        super();
    }

    public StudyPointService(RPCEngine engine) {
        super(engine);
    }

    public void queryListByChannelId(Long channelId,INetDataHandler<List<StudyPointDTO>> handler){
        Map<String,Object> param=new HashMap<>();
        param.put("channelId",channelId);
        // This list comes from a channelservice path rather than a studypointservice one, keyed by
        // channelId and passing true as the second engine argument.
        engine.callPRCWithHandler("/channelservice/knowledges.do",true,param,handler);
    }
    public void query(Long id,INetDataHandler<StudyPointDTO> handler){
        StudyPointQuery query=new StudyPointQuery();
        query.setId(id);
        // Sends a StudyPointQuery object holding only the id as the parameters, instead of a map.
        engine.callPRCWithHandler("/studypointservice/queryById.do",true,query,handler);
    }
}
