/*
 * Declares the contract for one question on the practice page. The presenter fetches a question by
 * exam id and hands either the question or a failure message to the view. Separately, it starts
 * and stops passing font-size events to collectEvent.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.event.QuestionFontEvent;

/**
 * 做题页中的一道题：取题目详情，收听字号变化
 */
public interface QuestionItemContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateQuestionItem(QuestionsModel questionsModel);

        void updateQuestionFail(String msg);

        void collectEvent(QuestionFontEvent event);
    }

    interface Presenter extends BaseContract.Presenter {

        void listenEvent();

        void stopListenEvent();

        void requestQuestionItem(int examId);
    }
}
