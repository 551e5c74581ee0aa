/*
 * Maps requestMessage to one call of QuestionsApi.questionBankTop. BasePresenter.request passes
 * the result to the view's updateMessageNum.
 */
package com.valrevio.kdtk.main.body.course.courseindex;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.QuestionsApi;

/**
 * 课程首页的 presenter：从题库顶部数据取未读消息数交给页面
 */
public class CourseIndexPresenter extends BasePresenter<CourseIndexFragmentContract.View> implements CourseIndexFragmentContract.Presenter {

    @Override
    public void requestMessage() {
        request(QuestionsApi.questionBankTop(), CourseIndexFragmentContract.View::updateMessageNum);
    }
}
