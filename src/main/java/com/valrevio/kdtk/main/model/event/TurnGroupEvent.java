package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 切换到群页签（index）
 */
public class TurnGroupEvent implements EventModel {

    private int index;

    public TurnGroupEvent(int index) {
        this.index = index;
    }
}
