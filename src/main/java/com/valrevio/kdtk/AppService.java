/*
 * Keeps a shared network-state notifier in step with connectivity. It publishes the current state
 * once when the service is created. It then registers a receiver that republishes the state on
 * each connectivity-change broadcast until the service is destroyed. Binding returns a binder
 * whose getService hands back this service instance. onStartCommand returns START_STICKY, which
 * lets the system restart the service after killing it.
 */
package com.valrevio.kdtk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.valrevio.kdtk.util.NetworkUtil;
import com.valrevio.network.NetworkStateNotifier;

/**
 * 
 * 网络状态变化
 */
public class AppService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes before the receiver is registered, so listeners get a state even if no
        // broadcast ever arrives.
        updateNetworkState();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; the receiver has to be unregistered before the
        // service is gone.
        this.unregisterReceiver(connectivityReceiver);
    }

    private final IBinder binder = new AppBinder();

    public class AppBinder extends Binder {

        AppService getService() {
            return AppService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                updateNetworkState();
            }
        }
    };

    // 0: 无网络, 1: 移动网络, 2: WiFi, 3: 其他
    protected void updateNetworkState() {
        // A negative connected type counts as no connection. WiFi and mobile map to their own
        // states, and any other non-negative type falls to STATE_OTHER.
        int connectedType = NetworkUtil.getConnectedType(this);

        if (connectedType < 0) {
            NetworkStateNotifier.getInstance().notifyNetworkChanged(NetworkStateNotifier.STATE_NONE);
        } else if (connectedType == ConnectivityManager.TYPE_WIFI) {
            NetworkStateNotifier.getInstance().notifyNetworkChanged(NetworkStateNotifier.STATE_WIFI);
        } else if (connectedType == ConnectivityManager.TYPE_MOBILE) {
            NetworkStateNotifier.getInstance().notifyNetworkChanged(NetworkStateNotifier.STATE_MOBILE);
        } else {
            NetworkStateNotifier.getInstance().notifyNetworkChanged(NetworkStateNotifier.STATE_OTHER);
        }
    }
}
