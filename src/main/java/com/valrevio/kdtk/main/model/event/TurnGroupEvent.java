/*
 * Event holding one int position, set at construction.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 购买后切换到学习群页
 */
public class TurnGroupEvent {

    private int position;

    public TurnGroupEvent(int position) {
        this.position = position;
    }
}
