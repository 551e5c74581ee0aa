/*
 * A major option that adds a direction, which reads as empty when null.
 */
package com.valrevio.kdtk.main.model;

/**
 * 接口返回的数据模型：报考专业（代码、名称、研究方向）
 */
public class ApplyMajor extends ApplyTarget {

    private String direction;

    public String getDirection() {
        return direction == null ? "" : direction;
    }
}
