/*
 * Event carrying the edit flag as a string and the tab code as an int, both fixed at construction.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 收藏页的编辑状态：isEdit 为切换前的状态（"1" 进入编辑、"2" 退出），code 为当前页签
 */
public class CollectEditEvent implements EventModel {

    private String isEdit;

    private int code;

    public CollectEditEvent(String isEdit, int code) {
        this.isEdit = isEdit;
        this.code = code;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public int getCode() {
        return code;
    }
}
