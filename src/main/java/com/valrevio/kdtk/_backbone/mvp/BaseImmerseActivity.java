package com.valrevio.kdtk._backbone.mvp;

import android.support.v7.app.AppCompatActivity;

/**
 * 无 Presenter 的沉浸式页面基类：子类自行用 ImmersionBar 设置状态栏。
 */
public abstract class BaseImmerseActivity extends AppCompatActivity {
}
