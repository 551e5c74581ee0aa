/*
 * Pairs the course-practice screen with its presenter: the presenter fetches today's paper card
 * and the question-bank practice list, and passes each result to the matching view update method.
 */
package com.valrevio.kdtk.main.body.question.practice;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.PracticeTodayCard;
import com.valrevio.kdtk.main.model.QuestionBankPractise;

import java.util.List;

public interface CoursePracticeContract extends BaseContract {
    interface View extends BaseContract.View{

        void updatePapeCard(PracticeTodayCard papeCard);

        void updateCoursePractice(List<QuestionBankPractise> questionBankPractise);

    }
    interface Presenter extends BaseContract.Presenter{
        /**
         * The implementing presenter sends this id to the paper request as a branch id.
         */
        void requestPaperCard(int classId);

        void questionBankPractise(int branchId);

    }
}
