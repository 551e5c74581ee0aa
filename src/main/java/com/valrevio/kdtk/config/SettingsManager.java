/*
 * Lazily created singleton over the private preference file kdtk_settings, which it opens through
 * the application instance on each access. It tracks one flag: whether the online-class attention
 * tip has already been shown.
 */
package com.valrevio.kdtk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.androidbase.application.MrApplication;

/**
 * 应用的本地设置
 */
public class SettingsManager {

    private static final String PREF_NAME = "kdtk_settings";
    private static final String KEY_ONLINE_CLASS_ATTENTION_TIP = "online_class_attention_tip";

    private static SettingsManager instance;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MrApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 在线课堂的"关注课堂"提示浮层只显示一次: 第一次问时返回true并记下已显示
     */
    public boolean showOnlineClassAttentionTip() {
        // A missing key reads as true, so the first call shows the tip. apply then stores false in
        // the background, so every later call returns false.
        boolean show = prefs().getBoolean(KEY_ONLINE_CLASS_ATTENTION_TIP, true);
        if (show) {
            prefs().edit().putBoolean(KEY_ONLINE_CLASS_ATTENTION_TIP, false).apply();
        }
        return show;
    }
}
