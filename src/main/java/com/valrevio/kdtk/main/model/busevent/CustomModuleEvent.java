/*
 * Carries one position string to event-bus subscribers; it is set once by the constructor and has
 * no setter.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

public class CustomModuleEvent implements EventModel {
    //position 0 代表第一个位置进行删除操作
    private String position;

    public String getPosition() {
        return position;
    }


    public CustomModuleEvent(String position) {
        this.position = position;
    }
}
