package com.valrevio.kdtk.exam.model;

/**
 * 模拟考试的报告: 和真题一样带服务器给的成绩; 页面另有详细报告。
 */
public class SimulationReportModel extends ZhentiReportModel {
}
