/*
 * Registers a receiver for the home-update action as soon as it is constructed, and passes each
 * broadcast to one delegate, chosen by the type extra. The owner must call unReceiver when done,
 * because the receiver stays registered with the given context until then. Broadcasts that arrive
 * before setDelegate, or after the delegate is set to null, are dropped.
 */
package com.valrevio.kdtk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valrevio.kdtk.util.AppBroadcastActions;

/**
 * 主页的广播接收: 收到主页更新广播后交给监听者。广播的"type"为2表示登录用户与游客之间切换了
 * ("data": 是否要重新取频道列表), 其他的按"index"(要更新的页)转给onReceive。
 */
public class BroadcastManager {

    /** 广播类型: 用户/游客切换 */
    public static final byte TYPE_VISITOR_OR_USER = 2;

    public interface BroadcastListener {
        void onReceive(Context context, Intent intent, int fragmentIndex);

        void onVisitorOrUserReceive(Context context, Intent intent);
    }

    private final Context context;

    private BroadcastListener delegate;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (delegate == null) {
                return;
            }
            // A missing type reads as 0, so a broadcast without one goes to onReceive.
            if (intent.getByteExtra("type", (byte) 0) == TYPE_VISITOR_OR_USER) {
                delegate.onVisitorOrUserReceive(context, intent);
            } else {
                // index is -1 when the broadcast carries no index extra.
                delegate.onReceive(context, intent, intent.getIntExtra("index", -1));
            }
        }
    };

    public BroadcastManager(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(AppBroadcastActions.getHomeUpdateAction()));
    }

    public void setDelegate(BroadcastListener delegate) {
        this.delegate = delegate;
    }

    public void unReceiver() {
        context.unregisterReceiver(receiver);
    }
}
