package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.dto.UserNoteDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户笔记服务(/usernoteservice/xxx.do)。
 */
public class UserNoteService extends BaseRPCService<UserNoteDTO, Object> {

    public String INTERFACE_LIST = serviceName + "list.do";

    public UserNoteService() {
    }

    public UserNoteService(RPCEngine engine) {
        super(engine);
    }

    /**
     * 当前用户某类(targetType: 题目6, 知识点7)的笔记, 按章节排好。
     */
    public void list(int targetType, INetDataHandler<List<UserNoteDTO>> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("targetType", targetType);
        engine.callPRCWithHandler(INTERFACE_LIST, false, params, handler);
    }
}
