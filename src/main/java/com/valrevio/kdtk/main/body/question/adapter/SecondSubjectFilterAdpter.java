/*
 * Feeds each StudyTab's name and selected flag to SubjectFilterAdapter, which draws the row and
 * tints the selected tab.
 */
package com.valrevio.kdtk.main.body.question.adapter;

import com.valrevio.kdtk.main.model.StudyTab;

/**
 * 题库首页的二级筛选（科目的栏目）：选中的栏目用主题色，点一项回调位置
 */
public class SecondSubjectFilterAdpter extends SubjectFilterAdapter<StudyTab> {

    @Override
    protected String getName(StudyTab item) {
        return item.getName();
    }

    @Override
    protected boolean isSelected(StudyTab item) {
        return item.isSelected();
    }
}
