package com.valrevio.kdtk.main.body.course.courseindex;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;

/**
 * 课程首页的 presenter：从题库顶部数据取未读消息数交给页面
 */
public class CourseIndexPresenter extends BasePresenter<CourseIndexFragmentContract.View> implements CourseIndexFragmentContract.Presenter {

    @Override
    public void requestMessage() {
        Subscription subsMessage = QuestionsApi.questionBankTop()
                .subscribe(new ApiSubscriber<QuestionBankTop>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(QuestionBankTop data) {
                        if (isViewAttached()) {
                            getView().updateMessageNum(data);
                        }
                    }
                });
        addSubscription(subsMessage);
    }
}
