package com.valrevio.kdtk;

import com.example.androidbase.application.AndroidBase;

/**
 * 设置本应用的AndroidBase实例(MrApplication.initAndroidBase调用)。
 */
public class AndroidBaseInitializer {

    public static void initKDTKAndroidBase() {
        if (AndroidBase.baseMain == null) {
            AndroidBase.baseMain = new KDTKAndroidBase();
        }
    }

    /**
     * 本应用的框架实例, 使用AndroidBase的默认初始化步骤。
     */
    static class KDTKAndroidBase extends AndroidBase {
    }
}
