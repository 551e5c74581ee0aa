package com.valrevio.kdtk;

import android.content.Context;

/**
 * 旧版主页的入口: 主页(HomeTabActivity)以这个动作在清单中登记, 旧版引导页和下载通知
 * (download/DownloadService, 另设本应用的包名)按动作打开它。
 */
public class AppHomeProvider {

    public static String getHomeAction(Context context) {
        return context.getPackageName() + ".action.HOME";
    }
}
