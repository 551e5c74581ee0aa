/*
 * Builds the note requests for the RPC engine: listing one type, querying one target, saving and
 * deleting. Endpoint paths are built from serviceName, and INTERFACE_QUERY is taken from the base
 * class as well. All four calls send a parameter map to callPRCWithHandler.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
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

    /**
     * Instance field initialisers run after the superclass constructor, so serviceName must
     * already be set by the base class at that point.
     */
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

    /**
     * Declared after list but still set before any constructor body runs, in declaration order.
     */
    public String INTERFACE_SAVE = serviceName + "save.do";
    public String INTERFACE_DELETE = serviceName + "delete.do";

    /**
     * 当前用户在一个题目或知识点(targetType, targetId)上的笔记, 没有时为null。
     */
    public void query(Long targetId, Integer targetType, INetDataHandler<UserNoteDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("targetId", targetId);
        params.put("targetType", targetType);
        engine.callPRCWithHandler(INTERFACE_QUERY, false, params, handler);
    }

    /**
     * 保存笔记的文字: 目标上已有笔记时改它, 否则在章节channelId下新建; 回答保存后的笔记。
     */
    public void save(Long targetId, Integer targetType, Long channelId, String txtcontent, INetDataHandler<UserNoteDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("targetId", targetId);
        params.put("targetType", targetType);
        params.put("channelId", channelId);
        params.put("txtcontent", txtcontent);
        engine.callPRCWithHandler(INTERFACE_SAVE, false, params, handler);
    }

    public void delete(Long id, INetDataHandler<BaseType> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Deletion goes by the note's own id, not by its target; NoteManager passes the id of the
        // note it holds.
        params.put("id", id);
        engine.callPRCWithHandler(INTERFACE_DELETE, false, params, handler);
    }
}
