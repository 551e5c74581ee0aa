package com.valrevio.kdtk;

import android.app.Activity;

/**
 * 旧版页面的基类: 设置内容视图后依次调用initViews(取视图)和bindActions(设置事件)。
 */
public class BaseActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        bindActions();
    }

    protected void initViews() {
    }

    protected void bindActions() {
    }
}
