/*
 * Base for activities that use no presenter: createPresenter returns null, and all other behaviour
 * comes from AppMvpActivity.
 */
package com.valrevio.kdtk.main.mvp;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 没有 Presenter 的页面：其余（推送、统计、堆栈、沉浸栏、加载框）同 AppMvpActivity
 */
public abstract class AppSimpleActivity extends AppMvpActivity<BaseContract.Presenter> {

    @Override
    public BaseContract.Presenter createPresenter() {
        return null;
    }
}
