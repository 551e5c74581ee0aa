package com.valrevio.kdtk.main.model;

/**
 * 接口返回的数据模型：院校下的院系（代码、名称）
 */
public class ApplyAcademy extends ApplyTarget {
}
