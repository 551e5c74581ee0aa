package com.example.androidbase.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架的键值存储(SharedPreferences "androidbase")。
 */
public class SharedPreferenceUtil {

    public static final String PREF_NAME = "androidbase";

    private final SharedPreferences preferences;

    public SharedPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时返回null。
     */
    public String getVal(String key) {
        return preferences.getString(key, null);
    }

    /**
     * 保存一个值; 值为null时删除该键。
     */
    public void putVal(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, value).commit();
        }
    }
}
