/*
 * Holds the action names of the app's own broadcasts in one place, so senders and receivers use
 * the same string.
 */
package com.valrevio.kdtk.util;

/**
 * 应用内广播的动作名。
 */
public class AppBroadcastActions {

    /**
     * 主页数据要更新(用户/游客切换、余额变化等)。
     */
    public static String getHomeUpdateAction() {
        return "com.valrevio.kdtk.action.HOME_UPDATE";
    }
}
