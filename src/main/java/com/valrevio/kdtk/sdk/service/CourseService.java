/*
 * Wraps the course endpoints for the full course list, the user's chosen courses, and replacing
 * that choice. The chosen courses can be read with an INetDataHandler or with a BaseNetCallBack;
 * the second form goes through callPRC instead of callPRCWithHandler.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.dto.CourseDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版课程服务(/courseservice/): 全部课程、我的课程(pcids)和更新我的课程。
 */
public class CourseService extends BaseRPCService<CourseDTO, Object> {

    public static String INTERFACE_LIST = "/courseservice/list.do";
    public static String INTERFACE_PCIDS = "/courseservice/pcids.do";
    public static String INTERFACE_UPDATE_PCIDS = "/courseservice/updatepcids.do";

    public CourseService() {
    }

    public CourseService(RPCEngine engine) {
        super(engine);
    }

    /** 全部课程 */
    public void list(INetDataHandler<List<CourseDTO>> handler) {
        engine.callPRCWithHandler(INTERFACE_LIST, false, null, null, handler);
    }

    /** 我的课程 */
    public void pcids(INetDataHandler<List<CourseDTO>> handler) {
        engine.callPRCWithHandler(INTERFACE_PCIDS, false, null, null, handler);
    }

    public void pcids(BaseNetCallBack<List<CourseDTO>> callBack) {
        engine.callPRC(INTERFACE_PCIDS, null, false, null, callBack);
    }

    /** 把我的课程换成这些(逗号分隔的课程id), 回答新的我的课程 */
    public void updatepcids(String ids, INetDataHandler<List<CourseDTO>> handler) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("ids", ids);
        // For example, choosing courses 3 and 8 sends ids as the string 3,8, and the handler then
        // receives the updated list.
        engine.callPRCWithHandler(INTERFACE_UPDATE_PCIDS, false, param, null, handler);
    }
}
