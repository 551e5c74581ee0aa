/*
 * Reacts to error code 2 (login expired) by replacing the registered UserInfo bean with a fresh
 * one and telling the user to log in again.
 */
package com.valrevio.kdtk.net.handler;

import android.content.Context;

import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.sdk.IErrorHandler;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;

/**
 * errorCode 2: 登录已失效, 换成未登录的空用户并提示重新登录。
 */
public class NetErrorHandlerTwo implements IErrorHandler {

    private final Context context;

    public NetErrorHandlerTwo(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return 2;
    }

    @Override
    public void doHandle(RPCResult result) {
        // The fresh UserInfo is stored before the toast, so code that reads the bean afterwards no
        // longer sees the old user.
        BeanManager.setBean(new UserInfo());
        CustomToast.showToast("登录已失效,请重新登录");
    }
}
