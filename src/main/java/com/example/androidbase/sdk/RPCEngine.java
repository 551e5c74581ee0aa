/*
 * Runs remote calls ("actions") over HttpNetWorkAsynService. callPRC builds a ParamMap from the
 * serialized data object, a _cache flag, the config's attach params and optional form params. It
 * then lets the config's attach handler adjust the map, gives the callback the config's error
 * handlers, and dispatches. Cache handlers are kept sorted by ascending priority when reInit runs.
 * The HTTP service is rebuilt whenever the config or the handler list changes. The
 * callPRCWithHandler variants derive the result type from the handler's generic interface and wrap
 * the handler in a BaseNetCallBack.
 */
package com.example.androidbase.sdk;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.HttpNetWorkAsynService;
import com.example.androidbase.net.IHttpCacheHandler;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.ParamMap;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RPCEngine {

    private HttpNetWorkAsynService httpService;
    private RPCConfig config;
    private List<IHttpCacheHandler> cacheHandlers;

    /**
     * The list object passed in is kept and later sorted in place by reInit.
     */
    public RPCEngine(final RPCConfig config, List<IHttpCacheHandler> cacheHandler) {
        this.cacheHandlers = cacheHandler;
        this.reInit(config);
    }


    /**
     * Each class is created through its no-argument constructor; a class that fails to instantiate
     * is printed and skipped. A null or empty list leaves cacheHandlers null.
     */
    public RPCEngine(List<Class<? extends IHttpCacheHandler>> cacheHandlerClasss, RPCConfig config) {
        if (cacheHandlerClasss != null && cacheHandlerClasss.size() > 0) {
            this.cacheHandlers = new ArrayList<IHttpCacheHandler>();
            for (Class<? extends IHttpCacheHandler> cacheHandler : cacheHandlerClasss) {
                try {
                    this.cacheHandlers.add(cacheHandler.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        this.reInit(config);
    }


    /**
     * Delegates to the (RPCConfig, List) constructor with no cache handlers.
     */
    public RPCEngine(final RPCConfig config) {
        this(config, null);
    }

    /**
     * Must run before any call: it sets config and httpService, and every callPRC path reads both.
     * Sorting happens only with two or more handlers.
     */
    public void reInit(final RPCConfig config) {
        this.config = config;
        if (cacheHandlers != null && cacheHandlers.size() > 1) { //缓存优先级排序
            // Sorts ascending, so priorities 3, 1, 2 become 1, 2, 3. Collections.sort is stable,
            // so equal priorities keep their insertion order.
            Collections.sort(cacheHandlers, new Comparator<IHttpCacheHandler>() {
                @Override
                public int compare(IHttpCacheHandler o1, IHttpCacheHandler o2) {
                    //优先级排序
                    int flag = 0;
                    if (o1.getPriority() < o2.getPriority()) {
                        flag = -1;
                    } else if (o1.getPriority() == o2.getPriority()) {
                        flag = 0;
                    } else if (o1.getPriority() > o2.getPriority()) {
                        flag = 1;
                    }
                    return flag;
                }

            });
        }
        // The service receives the same list object, now in priority order.
        this.httpService = new HttpNetWorkAsynService(config.getHost(), config.getNetTimeOut(), cacheHandlers);
    }

    /**
     * 添加缓存 解析处理实现类
     *
     * @param handler
     */
    public void addCachHandler(IHttpCacheHandler handler) {
        if (cacheHandlers == null) {
            cacheHandlers = new ArrayList<IHttpCacheHandler>();
        }
        // The new handler is appended at the end without re-sorting; priority order is restored
        // only by a later reInit.
        this.cacheHandlers.add(handler);
        this.httpService = new HttpNetWorkAsynService(config.getHost(), config.getNetTimeOut(), cacheHandlers);
    }

    /**
     * 远程调用
     *
     * @param action
     * @param data
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public <T> void callPRC(String action, Object data, boolean cache,
                            Map<String, String> formParam, BaseNetCallBack<T> callBack) {
        // Later putAll calls overwrite earlier keys. For example, a formParam entry "_cache"
        // replaces the flag set here, and the attach handler sees and can change the final map.
        final ParamMap paramMap = generateParamMap(data);
        if (config.getHost().startsWith("http://prepub.")) {
        }
        paramMap.put("_cache", "" + cache);
        paramMap.putAll(config.getAttachParam());
        if (formParam != null) {
            paramMap.putAll(formParam);
        }
        final RPCattachHandler handler = config.getAttachHandler();
        if (handler != null) {
            handler.doHandler(action, paramMap);
        }
        if (callBack != null) {
            // Error handlers from the config are set on each callback before the request starts.
            callBack.setErrorHandlers(config.getErrorHandlers());
        }
        // generateURI returns the action unchanged unless a subclass overrides it.
        httpService.doRequest(generateURI(action, data), paramMap, callBack);
    }


    /**
     * 远程调用
     *
     * @param action
     * @param data
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public <T> void callPRCWithOKhttp(String action, Object data, boolean cache,
                                      Map<String, String> formParam, BaseNetCallBack<T> callBack) {
        // Builds the params and dispatches exactly as callPRC does, through the same httpService.
        final ParamMap paramMap = generateParamMap(data);
        if (config.getHost().startsWith("http://prepub.")) {
        }
        paramMap.put("_cache", "" + cache);
        paramMap.putAll(config.getAttachParam());
        if (formParam != null) {
            paramMap.putAll(formParam);
        }
        final RPCattachHandler handler = config.getAttachHandler();
        if (handler != null) {
            handler.doHandler(action, paramMap);
        }
        if (callBack != null) {
            callBack.setErrorHandlers(config.getErrorHandlers());
        }
        httpService.doRequest(generateURI(action, data), paramMap, callBack);
    }

    /**
     * 远程调用
     *
     * @param action
     * @param data
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public <T> void callPRC(String action, Object data,
                            Map<String, String> formParam, BaseNetCallBack<T> callBack) {
        // Always passes cache = false.
        callPRC(action, data, false, formParam, callBack);
    }

    /**
     * 远程调用
     *
     * @param action
     * @param data
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public <T> void callPRCWithHandler(String action, boolean isCache, Object data,
                                       Map<String, String> formParam, INetDataHandler<T> handler) {
        // tClass comes from the first type argument of the handler class's own parameterized
        // interfaces, and a later one overwrites an earlier one. For example, new
        // INetDataHandler<User>() {} gives User. If the class declares no parameterized interface
        // directly, tClass stays null.
        BaseNetCallBack<T> callBack = null;
        Type tClass = null;
        if (handler != null) {
            // 获得泛型接口
            Type[] types = ((Class<?>) handler.getClass()).getGenericInterfaces();
            for (Type type : types) {
                if (ParameterizedType.class.isAssignableFrom(type.getClass())) {
                    ParameterizedType p = (ParameterizedType) type;
                    tClass = p.getActualTypeArguments()[0];
                }
            }
            callBack = new BaseNetCallBack<T>(handler, tClass);
        }
        // Passes formParam through; the overload that follows passes null instead.
        callPRC(action, data, isCache, formParam, callBack);
    }

    /**
     * 远程调用
     *
     * @param action
     * @param data
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public <T> void callPRCWithHandler(String action, boolean isCache,
                                       Object data, INetDataHandler<T> handler) {
        // Same type lookup as the overload above, with no form params.
        BaseNetCallBack<T> callBack = null;
        Type tClass = null;
        if (handler != null) {
            // 获得泛型接口
            Type[] types = ((Class<?>) handler.getClass()).getGenericInterfaces();
            for (Type type : types) {
                if (ParameterizedType.class.isAssignableFrom(type.getClass())) {
                    ParameterizedType p = (ParameterizedType) type;
                    tClass = p.getActualTypeArguments()[0];
                }
            }
            callBack = new BaseNetCallBack<T>(handler, tClass);
        }
        callPRC(action, data, isCache, null, callBack);
    }


    /**
     * 远程调用
     *
     * @param action
     * @param data
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public <T> void callPRCWithHandlerWithOkHttp(String action, boolean isCache,
                                                 Object data, INetDataHandler<T> handler) {
        // Same type lookup and dispatch as callPRCWithHandler without form params, ending in
        // callPRC.
        BaseNetCallBack<T> callBack = null;
        Type tClass = null;
        if (handler != null) {
            // 获得泛型接口
            Type[] types = ((Class<?>) handler.getClass()).getGenericInterfaces();
            for (Type type : types) {
                if (ParameterizedType.class.isAssignableFrom(type.getClass())) {
                    ParameterizedType p = (ParameterizedType) type;
                    tClass = p.getActualTypeArguments()[0];
                }
            }
            callBack = new BaseNetCallBack<T>(handler, tClass);
        }
        callPRC(action, data, isCache, null, callBack);
    }


    /**
     * 远程调用
     *
     * @param action
     * @param data
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public <T> void callPRC(String action, Object data,
                            Map<String, String> formParam, Class<?> tClass, INetDataHandler<T> handler) {
        // The caller supplies the result class directly, so no reflection is used; cache is always
        // false.
        BaseNetCallBack<T> callBack = null;
        if (handler != null) {
            callBack = new BaseNetCallBack<T>(handler, tClass);
        }
        callPRC(action, data, false, formParam, callBack);
    }

    /**
     * 远程调用
     *
     * @param uri
     * @param paramMap
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public void callHttp(String uri, ParamMap paramMap, BaseNetCallBack<Class<?>> callBack) {
        // Skips the attach params, _cache flag, attach handler and error-handler setup that
        // callPRC adds.
        httpService.doRequest(uri, paramMap, callBack);
    }

    protected String generateURI(String action, Object data) {
        return action;
    }

    /**
     * A null data object adds no _data entry, so the map starts empty.
     */
    protected ParamMap generateParamMap(Object data) {
        ParamMap paramMap = new ParamMap();
        if (data != null) {
            paramMap.put("_data", SerializableTool.serialize(data));
        }
        return paramMap;
    }


    public HttpNetWorkAsynService getHttpService() {
        return httpService;
    }


    /**
     * A replacement set here is discarded the next time reInit or addCachHandler rebuilds the
     * service.
     */
    public void setHttpService(HttpNetWorkAsynService httpService) {
        this.httpService = httpService;
    }


    public RPCConfig getConfig() {
        return config;
    }
}
