/*
 * Two discussion-circle calls over the RPC engine: questions lists the questions of one discussion
 * by its id, and push posts an edited item and answers with a BaseType.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.valrevio.kdtk.circle.CircleEditData;
import com.yt.ytdeep.client.dto.CircleContentDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子服务(circleservice): 讨论里的提问列表, 发表编辑好的内容
 */
public class CircleService extends BaseRPCService<CircleContentDTO, Object> {

    public static String INTERFACE_QUESTIONS = "/circleservice/questions.do";
    public static String INTERFACE_PUSH = "/circleservice/push.do";

    public CircleService() {
    }

    public CircleService(RPCEngine engine) {
        super(engine);
    }

    public void questions(long disscussId, INetDataHandler<List<CircleContentDTO>> handler) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("disscussId", disscussId);
        engine.callPRCWithHandler(INTERFACE_QUESTIONS, false, param, handler);
    }

    /**
     * 发表; 成功时result是新内容的id
     */
    public void push(CircleEditData editData, INetDataHandler<BaseType> handler) {
        // Unlike questions, no parameter map is built here; the CircleEditData object goes to the
        // engine as is.
        engine.callPRCWithHandler(INTERFACE_PUSH, false, editData, handler);
    }
}
