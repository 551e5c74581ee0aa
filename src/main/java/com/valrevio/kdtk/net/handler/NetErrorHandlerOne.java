/*
 * Reacts to error code 1 by showing the server's own message from the RPC result as a toast, so
 * the wording comes entirely from the server.
 */
package com.valrevio.kdtk.net.handler;

import com.example.androidbase.sdk.IErrorHandler;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;

/**
 * errorCode 1: 业务错误, 显示服务器给的提示。
 */
public class NetErrorHandlerOne implements IErrorHandler {

    @Override
    public int getErrorCode() {
        return 1;
    }

    @Override
    public void doHandle(RPCResult result) {
        CustomToast.showToast(result.getMsg());
    }
}
