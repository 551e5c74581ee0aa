/*
 * Carries one type string to event subscribers; the value is set once by the constructor and
 * cannot change.
 */
package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * vip广告页面跳转类型
 */

public class VipAdvertisementEvent implements EventModel {
    private String type;

    public String getType() {
        return type;
    }

    public VipAdvertisementEvent(String type) {
        this.type = type;
    }
}
