package com.valrevio.kdtk.main.model.busevent;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 消息已读，角标需要刷新（index：1 个人页、2 首页）
 */
public class ReadMessageEvent implements EventModel {

    private int index;

    public ReadMessageEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
