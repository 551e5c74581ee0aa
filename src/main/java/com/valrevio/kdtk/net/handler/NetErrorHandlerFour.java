/*
 * Reacts to error code 4 by showing a fixed toast saying the app version is too old and must be
 * upgraded; nothing from the RPC result is read or shown.
 */
package com.valrevio.kdtk.net.handler;

import android.content.Context;

import com.example.androidbase.sdk.IErrorHandler;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;

/**
 * errorCode 4: 客户端版本过低, 提示升级。
 */
public class NetErrorHandlerFour implements IErrorHandler {

    private final Context context;

    public NetErrorHandlerFour(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return 4;
    }

    @Override
    public void doHandle(RPCResult result) {
        CustomToast.showToast("当前版本过低,请升级到最新版本");
    }
}
