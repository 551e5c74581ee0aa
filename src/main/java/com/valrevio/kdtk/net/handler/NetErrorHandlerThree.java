/*
 * Reacts to error code 3 with a fixed server-busy toast and, when the result still carries its
 * request, uploads a log line naming the failed action and the server message.
 */
package com.valrevio.kdtk.net.handler;

import com.example.androidbase.application.CrashHandler;
import com.example.androidbase.sdk.IErrorHandler;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;

/**
 * errorCode 3: 服务器内部错误, 提示稍后重试并上传请求信息。
 */
public class NetErrorHandlerThree implements IErrorHandler {

    @Override
    public int getErrorCode() {
        return 3;
    }

    @Override
    public void doHandle(RPCResult result) {
        CustomToast.showToast("服务器繁忙,请稍后重试!");
        // Both links are checked because a result can arrive without a network response or
        // request; then only the toast is shown.
        if (result.getNetResponse() != null && result.getNetResponse().getRequest() != null) {
            CrashHandler.getInstance().upLogToServer("server error, action:"
                    + result.getNetResponse().getRequest().getAction() + ",msg:" + result.getMsg());
        }
    }
}
