/*
 * Holds one subject of the question-bank home page with its tabs; the getters return the fields as
 * stored, nulls included.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.List;

/**
 * 题库首页（/v2/exam/index.htm）的一个科目：名称、简称与它的栏目；checked 只在本地用，标出当前选中的科目
 */
public class StudySubject implements ApiResponseModel {

    private int id;
    private String name;
    private String abbrName;
    private List<StudyTab> studyTabs;
    /**
     * transient keeps this flag out of any serialized form that honours the keyword, so it starts
     * as false on every newly built object.
     */
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbbrName() {
        return abbrName;
    }

    public List<StudyTab> getStudyTabs() {
        return studyTabs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
