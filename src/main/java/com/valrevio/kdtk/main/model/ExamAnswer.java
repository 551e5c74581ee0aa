package com.valrevio.kdtk.main.model;

/**
 * 解析卡中的一格
 */
public class ExamAnswer {
}
