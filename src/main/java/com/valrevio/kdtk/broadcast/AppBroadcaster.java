/*
 * Fires the home-update broadcast that BroadcastManager listens for, with a type byte and a
 * boolean flag as extras.
 */
package com.valrevio.kdtk.broadcast;

import android.content.Intent;

import com.example.androidbase.application.MrApplication;
import com.valrevio.kdtk.util.AppBroadcastActions;

/**
 * 发主页更新广播(b.BroadcastManager收听): "type"为广播类型(2: 用户/游客切换), "data"为附带的标志。
 */
public class AppBroadcaster {

    public static void sendBroadcast(byte type, boolean data) {
        Intent intent = new Intent(AppBroadcastActions.getHomeUpdateAction());
        // Must stay a byte: the receiver reads it with getByteExtra.
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        MrApplication.getInstance().sendBroadcast(intent);
    }
}
