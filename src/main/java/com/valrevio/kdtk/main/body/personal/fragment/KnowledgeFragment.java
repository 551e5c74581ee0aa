/*
 * Builds the knowledge-point tab by passing null and type 2 to
 * CollectQuestionKnowledgeFragment.setInitialData; all list behavior is inherited.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

/**
 * 收藏页的"知识点"页签：收藏知识点列表（CollectQuestionKnowledgeFragment 的 type 2，测试知识点库）
 */
public class KnowledgeFragment extends CollectQuestionKnowledgeFragment {

    public static KnowledgeFragment newInstance() {
        KnowledgeFragment fragment = new KnowledgeFragment();
        fragment.setInitialData(null, 2);
        return fragment;
    }
}
