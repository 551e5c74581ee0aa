/*
 * Wraps the class-code endpoints of a remote service as one method per call. Each method packs its
 * arguments into a parameter map, or passes null when it has none, and hands the endpoint path,
 * that map and the caller's INetDataHandler to the inherited engine. The methods return nothing,
 * so any result reaches the caller through the handler. Paths in static fields are shared by every
 * instance, while the instance fields belong to each object. All of them are absolute paths under
 * /crcodeservice, and nothing in this class rewrites them. No method depends on another, so they
 * can be called in any order.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.query.CrCodeQuery;
import com.yt.ytdeep.client.dto.CRCodeResult;
import com.yt.ytdeep.client.dto.ClassesTypeDTO;
import com.yt.ytdeep.client.dto.CrCodeDTO;
import com.yt.ytdeep.client.dto.CrCodeHistory;
import com.valrevio.kdtk.manager.EncourageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrCodeService extends BaseRPCService
        <CrCodeDTO,CrCodeQuery> {
    /**
     * These paths are static and not final, so one assignment changes the path for every instance.
     */
    public static String QUERYCLASSBYID="/crcodeservice/queryclassesbyid.do";
    public static String JOINCLASS = "/crcodeservice/joinclass.do";
    public static String REMOVEJOINCLASS = "/crcodeservice/removejoinclass.do";
    public static String CLASSESTYPE = "/crcodeservice/classestype.do";
    public static String ISJOINCLASS="/crcodeservice/isjoinclass.do";
    /**
     * These are per-instance paths, so each object carries its own copy rather than sharing the
     * static ones above.
     */
    public String INTERFACE_QUERYLISTBYCRCODE = "/crcodeservice/q.do";
    public String INTERFACE_QUERYLISTBYCRID  = "/crcodeservice/qbyid.do";
    public String INTERFACE_QUERYMYCLASSES = "/crcodeservice/myclasses2.do";
    public String INTERFACE_QUERYCLASSBYCODE = "/crcodeservice/queryclassbycode.do";
    public String INTERFACE_QUERY_HISTORY_LIST = "/crcodeservice/historys.do";
    public String INTERFACE_QUERY_HISTORY_LIST2 = "/crcodeservice/historys2.do";
    public String INTERFACE_HISTORY_SETTOP = "/crcodeservice/uptop.do";
    public String INTERFACE_HISTORY_DELETE = "/crcodeservice/delrecords.do";
    public String INTERFACE_QUERYBYNAME = "/crcodeservice/qbyname.do";
    public String MY_CREATE_CLASSES = "/crcodeservice/mycreateclasses.do";
    public String MY_CREATE_BOOKS = "/crcodeservice/mycreatebooks.do";
    public String MY_JOIN_CLASSED = "/crcodeservice/myjoinclasses.do";


    public CrCodeService() {
        super();
    }

    public CrCodeService(RPCEngine engine) {
        super(engine);
    }

    /**
     * The review flag is inverted into the updatetime text: review true sends updatetime=false and
     * review false sends updatetime=true. Exactly one of the two values always goes out alongside
     * code.
     */
    public void queryBycrCode(String crCode,boolean review,INetDataHandler<CRCodeResult>  handler) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("code",crCode);
        if(review){
            param.put("updatetime","false");
        }else{
            param.put("updatetime","true");
        }
        engine.callPRCWithHandler(INTERFACE_QUERYLISTBYCRCODE, false,param,handler);
    }
    public void queryByQrId(Long qrid , String sign, INetDataHandler<CRCodeResult>  handler) {
        Map<String, String> param = new HashMap<String, String>();
        // Concatenation turns the Long into its decimal text, so 42 becomes "42". A null qrid
        // becomes the text null rather than throwing.
        param.put("crid", qrid+"");
        param.put("sign", sign);
        engine.callPRCWithHandler(INTERFACE_QUERYLISTBYCRID, false,param,handler);
    }
    /**
     * All three myclasses overloads post to the same myclasses2 path with the paging key spelled
     * pageNO. They differ only in which filter keys they add.
     */
    public void myclasses (Integer pageNo,Integer pageSize, INetDataHandler<List<CrCodeDTO>> result){
        // Only the paging values are sent, so this call sends no filters.
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("pageNO",pageNo);
        params.put("pageSize",pageSize);
        engine.callPRCWithHandler(INTERFACE_QUERYMYCLASSES, false, params,result);
    }
    /**
     * Every filter is put even when null, because HashMap accepts null values, so the map always
     * holds six keys. The paging Integers stay boxed objects rather than text, unlike queryByName.
     */
    public void myclasses(String tags,String tagYear,String tagOrg,String tagClassType,Integer pageNo, Integer pageSize, INetDataHandler<List<CrCodeDTO>> result){
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("tagYear",tagYear);
        params.put("tagOrg",tagOrg);
        params.put("tagClassType",tagClassType);
        params.put("tags",tags);
        params.put("pageNO",pageNo);
        params.put("pageSize",pageSize);
        engine.callPRCWithHandler(INTERFACE_QUERYMYCLASSES, false, params,result);
    }
    /**
     * This name-filter variant uses the same endpoint and paging keys as the other overloads, with
     * crName as its only filter.
     */
    public void myclasses(String crName,Integer pageNo, Integer pageSize, INetDataHandler<List<CrCodeDTO>> result){
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("crName",crName);
        params.put("pageNO",pageNo);
        params.put("pageSize",pageSize);
        engine.callPRCWithHandler(INTERFACE_QUERYMYCLASSES, false, params,result);
    }

    /**
     * Passes null in place of a parameter map, so the request carries no caller arguments.
     */
    public void mycreateclasses(INetDataHandler<List<CrCodeDTO>> result){
        engine.callPRCWithHandler(MY_CREATE_CLASSES, false, null,result);
    }

    public void myjoinclasses(INetDataHandler<List<CrCodeDTO>> result){
        Map<String, Object> params = new HashMap<String, Object>();
        // The user id is read from the EncourageManager singleton at call time, so it reflects the
        // user current at that moment. This is one of two calls in this class that pass true as
        // the engine's second argument.
        params.put("userId", EncourageManager.getInstance().getUserId());
        engine.callPRCWithHandler(MY_JOIN_CLASSED, true, params,result);
    }

    public void mycreatebooks(INetDataHandler<List<CrCodeDTO>> result){
        engine.callPRCWithHandler(MY_CREATE_BOOKS, false, null,result);
    }

    public void querycalssbycode(String code, INetDataHandler<CRCodeResult> result){
        Map<String, String> params=new HashMap<String, String>();
        params.put("code", code);
        engine.callPRCWithHandler(INTERFACE_QUERYCLASSBYCODE, false, params,result);
    }

    public void queryHistoryList(INetDataHandler<List<CrCodeHistory>> handler){
        engine.callPRCWithHandler(INTERFACE_QUERY_HISTORY_LIST2, false, null, handler);
    }
    /**
     * The top flag is sent as text, with true giving type=1 and false giving type=0. The id is
     * sent as its decimal text.
     */
    public void setHistoryTop(long qrId,boolean top, INetDataHandler<BaseType> handler){
        Map<String, String> params=new HashMap<String, String>();
        params.put("id", qrId+"");
        params.put("type", top?"1":"0");
        engine.callPRCWithHandler(INTERFACE_HISTORY_SETTOP,false, params, handler);
    }

    public void deleteHistoryList(List<Long> ids, INetDataHandler<BaseType> handler){
        Map<String, String> params=new HashMap<String, String>();
        // StringUtil.listToString flattens the id list into one string, so the server receives a
        // single ids value rather than one entry per id.
        params.put("ids", StringUtil.listToString(ids));
        engine.callPRCWithHandler(INTERFACE_HISTORY_DELETE,false, params, handler);
    }
    /**
     * The paging ints are converted to text, so pageNo 2 and pageSize 20 become "2" and "20".
     */
    public void queryByName(String keyword,int pageNo, int pageSize,INetDataHandler<List<CrCodeDTO>> handler){
        Map<String, String> params=new HashMap<String, String>();
        params.put("name", keyword);
        params.put("pageNO", pageNo+"");
        params.put("pageSize", pageSize+"");
        engine.callPRCWithHandler(INTERFACE_QUERYBYNAME,false, params, handler);
    }

    /**
     * Unlike the text-valued maps above, the id is stored as a boxed Long in an Object map.
     */
    public void queryById(long id,INetDataHandler<CrCodeDTO> result){
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("id", id);
        engine.callPRCWithHandler(QUERYCLASSBYID, false, params,result);
    }
    public void joinClass(long id,String nick,INetDataHandler<BaseType> result){
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("id", id);
        params.put("nick", nick);
        engine.callPRCWithHandler(JOINCLASS, false, params,result);
    }
    public void removeJoinClass(long id,INetDataHandler<BaseType> result){
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("id", id);
        engine.callPRCWithHandler(REMOVEJOINCLASS, false, params,result);
    }
    public void classedType(INetDataHandler<List<ClassesTypeDTO>> result){
        // Takes no filter and passes true as the engine's second argument, like myjoinclasses.
        engine.callPRCWithHandler(CLASSESTYPE, true, null,result);
    }

    public void isJoinClass(long id,INetDataHandler<BaseType> result){
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("id", id);
        engine.callPRCWithHandler(ISJOINCLASS, false, params,result);
    }

}
