/*
 * Declares the collect screen's MVP pair: the presenter fetches the top question-knowledge list,
 * and the view receives it through updateIndexTop.
 */
package com.valrevio.kdtk.main.body.personal.collect;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.WrongQuestionTop;

import java.util.List;

public interface QuestionKnowledgeCollectContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateIndexTop(List<WrongQuestionTop> ids);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestQuestionKnowledge();
    }
}
