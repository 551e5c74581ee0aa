/*
 * Event holding one string, set at construction and read back through getId.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 首页数据需要刷新
 */
public class IndexEvent {

    private String type;

    public IndexEvent(String type) {
        this.type = type;
    }

    /** 哪个页面要刷新（"1"、"2"），即构造时传入的值 */
    public String getId() {
        return type;
    }
}
