package com.valrevio.kdtk.main.model.event;

/**
 * 首页数据需要刷新
 */
public class IndexEvent {

    private String type;

    public IndexEvent(String type) {
        this.type = type;
    }
}
