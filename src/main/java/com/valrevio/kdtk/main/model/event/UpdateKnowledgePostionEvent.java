/*
 * Event model holding one int type, set at construction.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 知识点位置需要刷新（type）
 */
public class UpdateKnowledgePostionEvent implements EventModel {

    private int type;

    public UpdateKnowledgePostionEvent(int type) {
        this.type = type;
    }
}
