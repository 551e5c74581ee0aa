/*
 * Builds the exam-question tab by passing null and type 1 to
 * CollectQuestionKnowledgeFragment.setInitialData; all list behavior is inherited.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

/**
 * 收藏页的"考题"页签：收藏考题列表（CollectQuestionKnowledgeFragment 的 type 1，考题题库）
 */
public class SubjectFragment extends CollectQuestionKnowledgeFragment {

    public static SubjectFragment newInstance() {
        SubjectFragment fragment = new SubjectFragment();
        fragment.setInitialData(null, 1);
        return fragment;
    }
}
