package com.valrevio.kdtk;

/**
 * 旧版带标题栏的页面基类(同BaseActivity2: 返回、标题、右侧操作option)。
 */
public class BaseActivity3 extends BaseActivity2 {
}
