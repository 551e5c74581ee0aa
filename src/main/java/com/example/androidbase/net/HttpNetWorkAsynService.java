/*
 * Builds a NetRequest from an action and parameters against the host held by an owned
 * HttpNetWorkService. It attaches the first cache handler that accepts the request and lets the
 * callback run preExecute. It then queues a YTVolleyRequest on the RequestManager singleton.
 * doRequest returns at once; results arrive only through the callback.
 */
package com.example.androidbase.net;

import java.util.List;

/**
 * 网络请求异步处理
 */
public class HttpNetWorkAsynService {

    private HttpNetWorkService httpNetWorkService;

    private List<IHttpCacheHandler> cacheHandlers;

    public HttpNetWorkAsynService() {
        super();
    }

    /**
     * No cache handlers, so no request gets a cache handler.
     */
    public HttpNetWorkAsynService(String host, int timeOut) {
        this(host, timeOut, null);
    }

    public HttpNetWorkAsynService(String host, int timeOut,
                                  List<IHttpCacheHandler> cacheHandlers) {
        super();
        this.cacheHandlers = cacheHandlers;
        this.httpNetWorkService = new HttpNetWorkService(host, timeOut);
    }

    /**
     * HTTP请求
     *
     * @param action   请求action
     * @param params   参数
     * @param netCalBack 回调
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <G> void doRequest(String action, ParamMap params,
                              NetCallBack<G> netCalBack) {
        NetRequest<G> request = new NetRequest<G>();
        // The host kept by httpNetWorkService goes before a relative action (see NetRequest.getRequest).
        request.setHost(httpNetWorkService.getHost());
        request.setAction(action);
        // params must be non-null; its data becomes the request's parameter map.
        request.setParams(params.getData());
        request.setNetCalBack(netCalBack);
        // Cache handlers are tried in list order and the first that accepts the request wins, so
        // order decides which cache is used.
        if (request.isAllowedCache() && cacheHandlers != null
                && cacheHandlers.size() > 0) {
            for (IHttpCacheHandler cacheHandler : cacheHandlers) {
                if (cacheHandler.isCache(request)) {
                    request.setCacheHander(cacheHandler);
                    break;
                }
            }
        }
        if (null != netCalBack) {
            // The result of preExecute is not checked here; the request is queued whether or not
            // the cache said the network is needed.
            netCalBack.preExecute(request);
        }
        YTVolleyRequest reqest = new YTVolleyRequest(request, netCalBack);
        RequestManager.getInstance().addRequest(reqest);
    }

    public HttpNetWorkService getHttpNetWorkService() {
        return httpNetWorkService;
    }

}
