/*
 * Pairs the course home view with its presenter for a single request: requestMessage fetches
 * QuestionBankTop, and the view receives it through updateMessageNum.
 */
package com.valrevio.kdtk.main.body.course.courseindex;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.QuestionBankTop;

/**
 * 课程首页（课堂 / 我的 两页）与其 presenter：只取未读消息数
 */
public interface CourseIndexFragmentContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * 未读消息数在 QuestionBankTop 里
         */
        void updateMessageNum(QuestionBankTop quetionBankTop);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestMessage();
    }
}
