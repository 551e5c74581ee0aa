/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Every
 * public check goes through getConnectedType, which folds each no-connection case into -1.
 */
package com.valrevio.kdtk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no active network.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * 已连接网络的类型(ConnectivityManager.TYPE_*); 没有连接时返回-1。
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkConnected(Context context) {
        // This works because every ConnectivityManager.TYPE_* constant is non-negative, with
        // TYPE_MOBILE being 0.
        return getConnectedType(context) >= 0;
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectedType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return getConnectedType(context) == ConnectivityManager.TYPE_MOBILE;
    }
}
