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
}
