/*
 * Carries one request's target, form parameters, callback and cache handler through the network
 * layer. The URL is resolved when asked for, from host and action. Caching can be switched off per
 * request through the _cache parameter.
 */
package com.example.androidbase.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次网络请求: action(接口路径或完整地址)、表单参数、回调和缓存处理类。
 */
public class NetRequest<T> {

    /**
     * Defaults to empty, so a relative action resolves to the action alone until a host is set.
     */
    private String host = "";

    private String action;

    private Map<String, String> params = new HashMap<String, String>();

    private NetCallBack<T> netCalBack;

    private IHttpCacheHandler cacheHander;

    private boolean allowedCache = true;

    /**
     * 请求地址: action本身是http(s)地址时直接用, 否则是host + action。
     */
    public String getRequest() {
        if (action != null && (action.startsWith("http://") || action.startsWith("https://"))) {
            return action;
        }
        return (host == null ? "" : host) + action;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        // Null becomes a new empty map, so addParam and getParamStr always have a map to use. A
        // non-null map is kept by reference.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public void addParam(String key, String value) {
        // Writes into the current map, including one passed to setParams, so that caller's map
        // changes too.
        params.put(key, value);
    }

    /**
     * 参数的 k=v&k=v 形式, 用于日志。
     */
    public String getParamStr() {
        // Values are not URL-encoded, null values print as null, and the order follows the map's
        // iteration, so the text suits logs rather than sending.
        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (buf.length() > 0) {
                buf.append('&');
            }
            buf.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return buf.toString();
    }

    public NetCallBack<T> getNetCalBack() {
        return netCalBack;
    }

    public void setNetCalBack(NetCallBack<T> netCalBack) {
        this.netCalBack = netCalBack;
    }

    public IHttpCacheHandler getCacheHander() {
        return cacheHander;
    }

    public void setCacheHander(IHttpCacheHandler cacheHander) {
        this.cacheHander = cacheHander;
    }

    /**
     * 是否允许缓存: 参数_cache为"false"时不允许。
     */
    public boolean isAllowedCache() {
        // Only the exact lowercase string false turns caching off; FALSE, any other value or a
        // missing _cache key leave it on.
        return allowedCache && !"false".equals(params.get("_cache"));
    }
}
