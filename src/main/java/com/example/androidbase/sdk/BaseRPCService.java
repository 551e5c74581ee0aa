/*
 * Base for RPC services. Derives a service path from the runtime class name and builds default
 * interface paths from it. Queries go through the engine set by the second constructor or
 * setEngine.
 */
package com.example.androidbase.sdk;

import com.example.androidbase.net.BaseNetCallBack;

import java.util.List;

/**
 * RPC服务基类: 服务名由类名而来(如ExamItemService -> /examitemservice/), 相对的接口名拼在服务名后面。
 * 设置引擎时调用initOther, 子类在其中补全自己的接口地址。
 *
 * @param <DTO>   服务返回的数据类型
 * @param <QUERY> 查询条件类型
 */
public class BaseRPCService<DTO, QUERY> implements IRPCService {

    protected RPCEngine engine;

    /** 服务名, 如 /examitemservice/ */
    protected String serviceName = "/" + getClass().getSimpleName().toLowerCase() + "/";

    /** 按id查询 */
    protected String INTERFACE_QUERY_BYID = serviceName + "querybyid.do";

    /** 按条件查询列表 */
    protected String INTERFACE_QUERY = serviceName + "query.do";

    public BaseRPCService() {
    }

    public BaseRPCService(RPCEngine engine) {
        setEngine(engine);
    }

    @Override
    public void setEngine(RPCEngine engine) {
        this.engine = engine;
        // Runs on every setEngine call, including the one made by the engine-taking constructor,
        // so subclasses can adjust paths once the engine is known.
        initOther(engine);
    }

    /**
     * 设置引擎后调用, 子类补全接口地址。
     */
    public void initOther(RPCEngine engine) {
    }

    /**
     * 按条件查询列表, 条件以JSON放在_data中。
     */
    public void query(QUERY query, BaseNetCallBack<List<DTO>> callBack) {
        // engine must already be set, through the second constructor or setEngine; the no-argument
        // constructor leaves it null.
        engine.callPRC(INTERFACE_QUERY, query, false, null, callBack);
    }
}
