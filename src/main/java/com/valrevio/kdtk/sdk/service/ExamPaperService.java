/*
 * Fetches, submits and describes exam papers through the inherited engine. It handles papers by
 * channel, item ids or id, paper lists, answer submission, statistics, answer cards, PDF links and
 * re-fetches. Nine paths are relative and only become serviceName-prefixed once initOther rewrites
 * them, while the statistics path is absolute. Since all of them are static, every instance shares
 * the latest rewrite. Each method builds a map or object of arguments, hands it with a callback or
 * handler to the engine, and returns nothing itself.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.query.ExamPaperQuery;
import com.yt.ytdeep.client.dto.ExamPaperDTO;
import com.yt.ytdeep.client.dto.IndexPersonStatisticsDTO;
import com.yt.ytdeep.client.dto.PaperExamCradDTO;
import com.yt.ytdeep.client.dto.UserExamItemDTO;
import com.valrevio.kdtk.sdk.service.callback.ExamPaperLoadSubmitCallBack;
import com.valrevio.kdtk.sdk.service.callback.ExamPaperSubmitCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPaperService extends BaseRPCService
        <ExamPaperDTO,ExamPaperQuery> {
    public static String INTERFACE_SUBMIT="submitexam2.do";
    public static String INTERFACE_GETPAPER = "getpaper.do";
    /**
     * This path is absolute and initOther leaves it alone, so it is the same for every
     * serviceName.
     */
    public static String INTERFACE_INDEXSTATISTICS = "/exampaperservice/indexpersonstatistics.do";
    public static String INTERFACE_TRUELIST = "truelist.do";
    public static String INTERFACE_SIMLIST = "simlist.do";
	public static  String INTERFACE_EXAMCARD = "examcard.do";
    public static  String INTERFACE_PDFURL = "paperpdfurl.do";
    public static  String INTERFACE_REGETPAPER="regetpaper.do";
    public static  String INTERFACE_QUERY_PAPER = "queryById.do";
    public static  String INTERFACE_QUERY_HOMEWORK_PAPER = "gethomeworkpaper.do";

    public ExamPaperService() {
        super();
    }
    public ExamPaperService(RPCEngine engine) {
        super(engine);
    }

    /**
     * Rewrites the static fields in place; each call sets them to serviceName followed by the
     * original relative path.
     */
    @Override
    public void initOther(RPCEngine engine){
    	INTERFACE_GETPAPER = serviceName+"getpaper.do";
        INTERFACE_SUBMIT = serviceName+"submitexam2.do";
        INTERFACE_TRUELIST = serviceName+"truelist.do";
        INTERFACE_SIMLIST = serviceName+"simlist.do";
        INTERFACE_EXAMCARD = serviceName+"examcard.do";
        INTERFACE_PDFURL = serviceName+"paperpdfurl.do";
        INTERFACE_REGETPAPER=serviceName+"regetpaper.do";
        INTERFACE_QUERY_PAPER = serviceName+"queryById.do";
        INTERFACE_QUERY_HOMEWORK_PAPER = serviceName + "gethomeworkpaper.do";
    }
    /**
     * All three values are concatenated to text, so a null argument is sent as the text null. For
     * example, excerType 1, channelId 5 and examPaperId null give excerType=1, channelId=5 and
     * examPaperId=null.
     */
    public void getPaper(Integer excerType, Long channelId, Long examPaperId, final BaseNetCallBack<ExamPaperDTO> paperCallBack){
        Map<String, String> params=new HashMap<String, String>(); 
        params.put("excerType", excerType+"");
        params.put("channelId", channelId+"");
        params.put("examPaperId", examPaperId+"");
        engine.callPRC(INTERFACE_GETPAPER, params, false, null, paperCallBack);
    }
    /**
     * Uses the same getpaper endpoint as getPaper, but identifies the paper by the item id string
     * under itemIdstr instead of by channel and paper id.
     */
    public void getPaperByItemsId(Integer excerType, String itemsId,final BaseNetCallBack<ExamPaperDTO> paperCallBack){
        Map<String, String> params=new HashMap<String, String>();
        params.put("excerType", excerType+"");
        params.put("itemIdstr", itemsId);
        engine.callPRC(INTERFACE_GETPAPER, params, false, null, paperCallBack);
    }
    /**
     * Delegates to the inherited query method with an ExamPaperQuery that holds only paperType.
     */
    public void getPaperList(Integer paperType,final BaseNetCallBack<List<ExamPaperDTO>> callBack) {
        ExamPaperQuery query = new ExamPaperQuery();
        query.setPaperType(paperType);
        query(query,callBack);
    }
    /**
     * Both submit overloads post the same DTO to the same path. The compiler picks one by the
     * static type of the callback argument.
     */
    public void submitExamPaper(UserExamItemDTO  userExamItemDTO, final ExamPaperSubmitCallBack callBack){
        engine.callPRC(INTERFACE_SUBMIT, userExamItemDTO, false, null, callBack);
    }

    public void submitExamPaper(UserExamItemDTO  userExamItemDTO, final ExamPaperLoadSubmitCallBack callBack){
        engine.callPRC(INTERFACE_SUBMIT, userExamItemDTO, false, null, callBack);
    }
    public void indexstatistics(final BaseNetCallBack<IndexPersonStatisticsDTO> callBack){
        engine.callPRC(INTERFACE_INDEXSTATISTICS, null, false, null, callBack);
    }
    /**
     * Uses the five-argument engine call with true and an extra null, unlike the callback version
     * above.
     */
    public void indexstatistics(final INetDataHandler<IndexPersonStatisticsDTO> handler){
        engine.callPRCWithHandler(INTERFACE_INDEXSTATISTICS, true, null, null, handler);
    }

    public void truelist(final BaseNetCallBack<List<ExamPaperDTO>> callBack){
        engine.callPRC(INTERFACE_TRUELIST, null, false, null, callBack);
    }
    public void simlist(String courseId, final BaseNetCallBack<List<ExamPaperDTO>> callBack){
        Map<String,String> map=new HashMap<String, String>();
        map.put("courseId",courseId);
        engine.callPRC(INTERFACE_SIMLIST, map, false, null, callBack);
    }

    public void pdfurl(String paperId, String sign, final BaseNetCallBack<BaseType> callBack){
        Map<String,String> map=new HashMap<String, String>();
        map.put("paperId",paperId);
        map.put("sign",sign);
        engine.callPRC(INTERFACE_PDFURL, map, false, null, callBack);
    }

    public void pdfurl(String paperId,String sign,INetDataHandler<BaseType> result){
        Map<String,String> map=new HashMap<>();
        map.put("paperId", paperId);
        map.put("sign", sign);
        engine.callPRCWithHandler(INTERFACE_PDFURL, false, map, result);
    }

    public void examcard(String qrtext, final BaseNetCallBack<PaperExamCradDTO> callBack){
        Map<String,String> map=new HashMap<String, String>();
        map.put("qrtext",qrtext);
        engine.callPRC(INTERFACE_EXAMCARD, map, false, null, callBack);
    }
    /**
     * qrtext wins when both are given, and paperId is used only when qrtext is blank. For qrtext
     * "" and paperId "12", the map holds only paperId=12. When both are blank, the request goes
     * out with an empty map.
     */
    public void examcard(String qrtext,String paperId,INetDataHandler<PaperExamCradDTO> handler){
        Map<String,String> map=new HashMap<String, String>();
        if(StringUtil.isNotBlank(qrtext)){
            map.put("qrtext",qrtext);
        }else if(StringUtil.isNotBlank(paperId)){
            map.put("paperId",paperId);
        }
        engine.callPRCWithHandler(INTERFACE_EXAMCARD,true,map,handler);
    }

    public void regetpaper(Long exerciseId,INetDataHandler<ExamPaperDTO> result){
        Map<String,Object> params=new HashMap<>();
        params.put("exerciseId",exerciseId);
        engine.callPRCWithHandler(INTERFACE_REGETPAPER,false,params,result);
    }

    /**
     * This shortcut passes a null qrid, which routes to the plain queryById path.
     */
    public void querypaper(Long paperId,INetDataHandler<ExamPaperDTO> result){
        querypaper(paperId,null,result);
    }

    /**
     * A null qrid selects the plain lookup with the id key. Any other value selects the homework
     * path, sending the paper id under paperId and qrid under homeworkcrid.
     */
    public void querypaper(Long paperId,Long qrid,INetDataHandler<ExamPaperDTO> result){
        if(qrid == null){
            Map<String,Object> params=new HashMap<>();
            params.put("id",paperId);
            engine.callPRCWithHandler(INTERFACE_QUERY_PAPER, false, params, result);
        } else {
            Map<String,Object> params=new HashMap<>();
            params.put("paperId",paperId);
            params.put("homeworkcrid",qrid);
            engine.callPRCWithHandler(INTERFACE_QUERY_HOMEWORK_PAPER,false,params,result);
        }
    }

}
