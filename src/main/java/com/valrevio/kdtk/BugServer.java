/*
 * Turns an uncaught exception into one log string, the package name plus the exception text, and
 * sends it through CrashHandler.
 */
package com.valrevio.kdtk;

import android.content.Context;

import com.bugreport.sdk.IBugServer;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.application.CrashHandler;

/**
 * 缺陷上报: 把未捕获的异常连同堆栈交给CrashHandler上传到服务器。
 */
public class BugServer implements IBugServer {

    private final Context context;

    public BugServer(Context context) {
        // Keeps the application context where there is one and falls back to the given context
        // only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void reportException(Throwable ex) {
        CrashHandler.getInstance().upLogToServer("crash:" + context.getPackageName() + "\n"
                + StringUtil.exceptionToString(ex));
    }
}
