package com.valrevio.kdtk.push;

import android.content.Context;

/**
 * 推送设置。这里没有推送服务, setup只记下应用上下文, 推送保持关闭。
 */
public class PushHelper {

    private static Context appContext;

    public static void setup(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
