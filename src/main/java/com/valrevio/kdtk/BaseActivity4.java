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

    @Override
    protected boolean showsTitleOnBar() {
        return true;
    }
}
