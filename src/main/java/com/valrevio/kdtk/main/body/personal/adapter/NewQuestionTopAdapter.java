/*
 * Supplies SubjectFilterAdapter with each QuestionSubjectNew's name and selected flag; the
 * subject's own flag decides the highlighting, so changing the selection means updating the items.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import com.valrevio.kdtk.main.body.question.adapter.SubjectFilterAdapter;
import com.valrevio.kdtk.main.model.QuestionSubjectNew;

/**
 * 新题页顶部的科目筛选条：选中的科目用主题色，点一项回调位置
 */
public class NewQuestionTopAdapter extends SubjectFilterAdapter<QuestionSubjectNew> {

    @Override
    protected String getName(QuestionSubjectNew subject) {
        return subject.getName();
    }

    @Override
    protected boolean isSelected(QuestionSubjectNew subject) {
        return subject.isSelected();
    }
}
