package com.valrevio.kdtk;

import android.content.Context;
import android.content.Intent;

/**
 * 打开应用首页的 Intent action：启动页（MAIN/LAUNCHER）的 action，由启动页转到首页。
 * 用的地方给 Intent 设上本应用的包名。
 */
public class AppHomeProvider {

    public static String getHomeAction(Context context) {
        return Intent.ACTION_MAIN;
    }
}
