package com.valrevio.kdtk;

/**
 * 旧版带标题栏、可放Fragment的页面基类: 标题显示在布局的title上(见BaseActivity.onTitleChanged)。
 */
public class BaseActivity4 extends BaseActivity {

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

    /**
     * 登录状态(登录用户或游客)
     */
    protected com.valrevio.kdtk.manager.EncourageManager h() {
        return getLoginState();
    }
}
