/*
 * onCreate hands the TabPagerView its title array, a fresh TabDataHolder and the subclass's
 * request listener. Around each request a subclass calls startLoading, then checks stopLoading
 * when data arrives. The private loading flag links those two calls, and the dialog's cancel
 * listener clears it.
 */
package com.valrevio.kdtk.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.view.TabPagerView;

/**
 * 旧版标签分页页面: 标题栏加TabPagerView, 标签来自tab_pager_titles; 子类给出每页数据的请求。
 * 加载中时用户取消加载框, 稍后回来的数据不再显示(stopLoading返回false)。
 */
public abstract class TabPagerActivity extends BaseActivity4 {

    protected TabPagerView tabPagerView;
    protected TabPagerView.TabDataHolder tabDataHolder;
    protected Dialog loadingDialog;
    /**
     * True from startLoading until stopLoading runs or the user cancels the dialog.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        tabPagerView = (TabPagerView) findViewById(R.id.tab_pager_view);
        tabDataHolder = new TabPagerView.TabDataHolder();
        tabPagerView.setup(getResources().getStringArray(R.array.tab_pager_titles), tabDataHolder,
                createTabRequestListener());
    }

    /**
     * Called from onCreate after setContentView, so subclass fields set after super.onCreate are
     * not yet assigned.
     */
    protected abstract TabPagerView.TabRequestListener createTabRequestListener();

    /**
     * 开始加载: 显示加载框(子类在showLoading中建好loadingDialog)
     */
    protected void startLoading() {
        loading = true;
        // showLoading should assign loadingDialog; if it stays null the flag is still set but
        // nothing is shown.
        showLoading();
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loading = false;
                }
            });
            // Showing a dialog on a finishing activity can throw a window token error, so the show
            // is skipped then.
            if (!isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 结束加载并关掉加载框; 加载已被取消或页面已关闭时返回false
     */
    protected boolean stopLoading() {
        boolean wasLoading = loading;
        loading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Example: the user cancels, then the data arrives: wasLoading is false, so the caller
        // gets false and drops the data; isAlive() must also hold.
        return wasLoading && isAlive();
    }
}
