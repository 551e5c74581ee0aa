package com.valrevio.kdtk.main.model;

/**
 * 接口返回的数据模型：省份（代码、名称）
 */
public class ApplyAllProvince extends ApplyTarget {
}
