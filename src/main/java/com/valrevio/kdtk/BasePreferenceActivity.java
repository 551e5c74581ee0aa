/*
 * Registers each preference-list page with AppManager's page stack once the platform's own
 * onCreate has run.
 */
package com.valrevio.kdtk;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.valrevio.kdtk.main.body.guide.AppManager;

/**
 * 旧版设置类页面(偏好设置列表)的基类: 和BaseActivity一样加入页面堆栈。
 */
public class BasePreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }
}
