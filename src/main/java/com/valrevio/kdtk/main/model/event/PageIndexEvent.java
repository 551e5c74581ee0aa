/*
 * Event holding one index string, set at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 题目作答完毕，做题页翻到下一题
 */
public class PageIndexEvent {

    private String index;

    public PageIndexEvent(String index) {
        this.index = index;
    }
}
