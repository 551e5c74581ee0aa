/*
 * Contract for a pluggable cache. A handler states whether it takes a request, then builds its
 * key, stores and loads data, reports the data's version and gives an optional expiry.
 */
package com.example.androidbase.net;

/**
 * HTTP缓存处理: AndroidBase.scanPackage找到实现类后由RPCEngine创建, 按getPriority从小到大排序,
 * 第一个isCache接受请求的处理类负责该请求的缓存。
 */
public interface IHttpCacheHandler {

    int getPriority();

    boolean isCache(NetRequest request);

    String generateCacheKey(NetRequest request);

    Object getCacheData(String key);

    void putCache(String key, Object data);

    /** 缓存数据的版本, 作为_ldv参数发给服务器 */
    String getCacheDataVersion(Object data);

    /** 缓存失效时间; 不为null时缓存命中后不再请求网络 */
    Long getCacheInvalidTime();
}
