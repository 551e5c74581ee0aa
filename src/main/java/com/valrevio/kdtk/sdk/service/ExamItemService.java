/*
 * Issues exam-item requests (lookup by id, keyword search, favourites, notes and typed search)
 * through the inherited engine. It uses two call styles: callPRC with a BaseNetCallBack, and
 * callPRCWithHandler with an INetDataHandler. Three paths start out relative and only point at
 * their endpoints once initOther prefixes them with serviceName. The note and typed-search paths
 * are absolute and stay fixed. Because the fields are static, a prefix written by one instance is
 * seen by every instance.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.query.ExamItemQuery;
import com.yt.ytdeep.client.query.StudyPointQuery;
import com.yt.ytdeep.client.dto.ExamItemDTO;
import com.yt.ytdeep.client.dto.SearchResultDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamItemService extends BaseRPCService
        <ExamItemDTO,ExamItemQuery> {
    /**
     * This path is relative until initOther runs. Because the field is static, the most recent
     * initOther call across all instances decides the final path.
     */
    public static String INTERFACE_SEARCH = "search.do";//搜索接口
    public static String INTERFACE_FAVEXAMITEMS = "favexamitems.do";
    public static String INTERFACE_FAVEXAMITEMIDS = "favexamitemids.do";
    /**
     * These two are absolute paths that initOther leaves untouched.
     */
    public static String NOTE_EXAMITEMS= "/examitemservice/usernoteexamitemids.do";
    public static String SEARCH_BY_TYPE= "/examitemservice/searchbytype.do";


    /**
     * The static fields are rewritten in place, and each call of initOther sets them to serviceName
     * followed by the original relative path.
     */
    @Override
    public void initOther(RPCEngine engine){
        INTERFACE_SEARCH = serviceName+"search.do";
        INTERFACE_FAVEXAMITEMS =  serviceName+"favexamitems.do";
        INTERFACE_FAVEXAMITEMIDS = serviceName+"favexamitemids.do";
    }

    public ExamItemService() {
        super();
    }

    public ExamItemService(RPCEngine engine) {
        super(engine);
    }
    /**
     * The id is sent twice: as a Long under id in the main parameters, and as text under _item_id
     * in the form parameters. INTERFACE_QUERY_BYID comes from the base class.
     */
    public void getExamItemById(Long examItemId,final BaseNetCallBack<ExamItemDTO> examItemCallBack) {
        Map<String, Long> param = new HashMap<String, Long>();
        param.put("id", examItemId);
        Map<String, String> formParam = new HashMap<String, String>();
        formParam.put("_item_id", examItemId+"");
        engine.callPRC(INTERFACE_QUERY_BYID,param,true,formParam, examItemCallBack);
    }
    public void search(String keyWord, final BaseNetCallBack<List<SearchResultDTO>> result){
        Map<String, String> param = new HashMap<String, String>();
        param.put("keyword", keyWord);
        engine.callPRC(INTERFACE_SEARCH, param,  true, null, result);
    }
    /**
     * Sends a StudyPointQuery object with only channelId set as the request parameters, rather
     * than a map.
     */
    public void favexamitems(Long channelId,final BaseNetCallBack<List<ExamItemDTO>> result){
        StudyPointQuery query = new StudyPointQuery();
        query.setChannelId(channelId);
        engine.callPRC(INTERFACE_FAVEXAMITEMS, query,  false, null, result);
    }
    public void notexamitems(Object channelId,final INetDataHandler<BaseType> result){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channelId", channelId);
        engine.callPRCWithHandler(NOTE_EXAMITEMS, false, params,result);
    }

    public void favexamitemids(String channelId,final BaseNetCallBack<BaseType> result){
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", channelId);
        engine.callPRC(INTERFACE_FAVEXAMITEMIDS, params,  false, null, result);
    }

    /**
     * The arguments come as pageSize then pageNo. The key here is pageNo, whereas the class-code
     * calls use pageNO. Both ints are sent as decimal text.
     */
    public void searchbytype(String keyword,int pageSize,int pageNo,String type,INetDataHandler<List<SearchResultDTO>> result){
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword",keyword);
        params.put("pageSize",pageSize+"");
        params.put("pageNo",pageNo+"");
        params.put("type",type);
        engine.callPRCWithHandler(SEARCH_BY_TYPE, false, params,result);
    }


}
