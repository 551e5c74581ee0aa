/*
 * Supplies SubjectFilterAdapter with each StudySubject's display name and selected flag;
 * setStudySubjects hands the list to setItems.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import com.valrevio.kdtk.main.model.StudySubject;

import java.util.List;

/**
 * 题库首页横向的科目条：优先显示简称，选中的科目用主题色，点一项回调位置
 */
public class GridIndexAdapter extends SubjectFilterAdapter<StudySubject> {

    public void setStudySubjects(List<StudySubject> items) {
        setItems(items);
    }

    @Override
    protected String getName(StudySubject item) {
        String abbrName = item.getAbbrName();
        // Example: a null or empty abbreviation shows the full name; any other abbreviation is
        // shown as is.
        return abbrName == null || abbrName.isEmpty() ? item.getName() : abbrName;
    }

    @Override
    protected boolean isSelected(StudySubject item) {
        return item.isChecked();
    }
}
