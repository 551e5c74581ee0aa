package com.valrevio.kdtk;

/**
 * 旧版带标题栏的页面基类: setTitle的文字显示在布局的title上(见BaseActivity.onTitleChanged)。
 */
public class BaseActivity3 extends BaseActivity {
}
