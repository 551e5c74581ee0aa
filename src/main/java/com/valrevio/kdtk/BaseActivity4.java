/*
 * Maps older method names onto BaseActivity's steps. The title setters forward to setTitle.
 * initDatas, initViews and bindActions forward to initData, setupViews and bindListeners, which
 * are empty by default for subclasses to override. The page also holds at most one loading dialog
 * of its own.
 */
package com.valrevio.kdtk;

/**
 * 旧版带标题栏、可放Fragment的页面基类: 标题显示在布局的title上(见BaseActivity.onTitleChanged)。
 */
public class BaseActivity4 extends BaseActivity {

    /**
     * This and the other title setters are plain aliases of setTitle.
     */
    public void setBarTitle(String title) {
        setTitle(title);
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    public void setHeadTitle(String title) {
        setTitle(title);
    }

    /**
     * 取数据一步在这些页面里叫initData。
     */
    @Override
    protected void initDatas() {
        initData();
    }

    protected void initData() {
    }

    @Override
    protected boolean showsTitleOnBar() {
        return true;
    }

    /**
     * 有的页面把取视图一步叫setupViews, 设置事件一步叫bindListeners。
     */
    @Override
    protected void initViews() {
        setupViews();
    }

    protected void setupViews() {
    }

    @Override
    protected void bindActions() {
        bindListeners();
    }

    protected void bindListeners() {
    }

    public void setTopTitle(String title) {
        setTitle(title);
    }

    /**
     * This is the dialog currently owned by the page, or null. showLoadingDialog replaces it and
     * dismissLoadingDialog clears it.
     */
    private android.app.Dialog loadingDialog4;

    /**
     * 显示加载框(按返回键可取消)。
     */
    public void showLoadingDialog(String message) {
        // Closing any earlier dialog first keeps this page to a single loading dialog.
        dismissLoadingDialog();
        loadingDialog4 = com.valrevio.kdtk.util.DialogManager.getInstance().getDataLoading(this, message, true);
        // While the page is finishing the dialog is created but not shown, so a later dismiss
        // returns false.
        if (!isFinishing()) {
            loadingDialog4.show();
        }
    }

    /**
     * 关掉加载框; 返回加载框是否还开着(用户没有按返回取消), 调用方据此决定是否还处理结果。
     */
    public boolean dismissLoadingDialog() {
        boolean showing = loadingDialog4 != null && loadingDialog4.isShowing();
        if (showing) {
            loadingDialog4.dismiss();
        }
        // The field is cleared even when the user already cancelled the dialog, so a second call
        // returns false.
        loadingDialog4 = null;
        return showing;
    }
}
