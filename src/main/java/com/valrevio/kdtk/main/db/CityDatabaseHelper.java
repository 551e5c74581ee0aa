package com.valrevio.kdtk.main.db;

/**
 * 城市数据库（assets 里的 citydata.db）的帮助类。新增地址页只声明了它，省市区实际从
 * assets/province.json 读取
 */
public class CityDatabaseHelper {
}
