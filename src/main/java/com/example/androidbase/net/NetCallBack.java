package com.example.androidbase.net;

/**
 * 网络请求回调
 */
public interface NetCallBack<T> {

    /**
     * 请求发出前调用(可先交付缓存数据); 返回是否还需要网络请求。
     */
    boolean preExecute(NetRequest<T> request);

    /**
     * 收到响应(或网络失败)后调用。
     */
    void doCallBack(NetResponse<T> response);
}
