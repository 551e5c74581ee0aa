package com.valrevio.kdtk.model;

/**
 * 旧版主页的数据模型: 主页视图(view.HomeView)持有它。
 */
public class HomeModel {
}
