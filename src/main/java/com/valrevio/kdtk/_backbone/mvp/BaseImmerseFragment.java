/*
 * Adds an immersive status bar to BaseFragment. onAttach keeps the host activity, onViewCreated
 * sets up ImmersionBar when enabled and then calls finishCreateView, and onDestroy releases the
 * bar. Subclasses do their view setup in finishCreateView and can turn the bar off or extend
 * initImmersionBar.
 */
package com.valrevio.kdtk._backbone.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 沉浸式状态栏 Fragment 基类：视图建好后按需初始化 ImmersionBar，再调用 finishCreateView。
 */
public abstract class BaseImmerseFragment<P extends BaseContract.Presenter> extends BaseFragment<P> {

    /**
     * Set in onAttach. initImmersionBar relies on it, and views are created only after attach.
     */
    protected Activity mActivity;

    protected ImmersionBar mImmersionBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Runs whether or not the bar is enabled, so subclasses can always put view setup here.
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            // This is non-null only when initImmersionBar ran, so screens with the bar disabled
            // skip the release.
            mImmersionBar.destroy();
        }
    }

    /**
     * 视图创建完成（且沉浸栏已初始化）后调用
     */
    protected void finishCreateView(Bundle state) {
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 子类可覆盖后在 super 之后继续配置 mImmersionBar
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(mActivity);
        mImmersionBar.init();
    }
}
