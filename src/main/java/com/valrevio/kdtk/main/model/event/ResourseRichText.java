package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 课程资料的标题与图文内容
 */
public class ResourseRichText implements EventModel {

    private String tittle;

    private String desc;

    public ResourseRichText(String tittle, String desc) {
        this.tittle = tittle;
        this.desc = desc;
    }

    public String getTittle() {
        return tittle;
    }

    public String getDesc() {
        return desc;
    }
}
