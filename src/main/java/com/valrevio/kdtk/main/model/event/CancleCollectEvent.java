/*
 * Event carrying the favourite type as a string, fixed at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 取消收藏（点赞）之后发出，type 为收藏的类别
 */
public class CancleCollectEvent {

    private String type;

    public CancleCollectEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
