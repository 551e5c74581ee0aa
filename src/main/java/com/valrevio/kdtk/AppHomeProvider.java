package com.valrevio.kdtk;

import android.content.Context;

/**
 * 旧版主页的入口: 主页(HomeTabActivity)以这个动作在清单中登记, 引导页和通知按动作打开它。
 */
public class AppHomeProvider {

    public static String getHomeAction(Context context) {
        return context.getPackageName() + ".action.HOME";
    }
}
