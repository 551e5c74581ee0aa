/*
 * Receives the parsed data on success, or the result and the response on a business failure.
 */
package com.example.androidbase.net;

import com.example.androidbase.sdk.RPCResult;

/**
 * 业务数据处理: 成功时拿到解析好的数据, 失败时拿到结果和响应。
 */
public interface INetDataHandler<T> {

    void bizSuccess(T t);

    boolean bizFail(RPCResult<T> result, NetResponse<T> response);
}
