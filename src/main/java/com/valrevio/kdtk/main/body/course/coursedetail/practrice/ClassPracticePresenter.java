/*
 * setClassPractice forwards data straight to the view. requestPaperCard runs one network request
 * at a time and shows a loading view while it runs. Results and errors are passed on only while a
 * view is attached.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.practrice;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.ClassPractice;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CoursePaperCard;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 随堂练习：把课程的练习列表交给页面；点开一次练习时请求它的卡片（题数、我的成绩、前三名）
 */
final class ClassPracticePresenter extends BasePresenter<ClassPracticeContract.View> implements ClassPracticeContract.Presenter {

    /**
     * Holds the card request in flight and decides whether a new request may start.
     */
    private Subscription paperSubs;

    @Override
    public void setClassPractice(List<ClassPractice> classPracticeLists, CourseDetail courseDetail) {
        if (isViewAttached()) {
            getView().updateClassPractice(classPracticeLists == null ? new ArrayList<ClassPractice>() : classPracticeLists, courseDetail);
        }
    }

    @Override
    public void requestPaperCard(int id) {
        // 一次只请求一张卡片，连点只算一次
        if (RxUtils.checkSubscribing(paperSubs)) {
            // While one request is pending, any further call is dropped, even for a different id,
            // so the card shown is the first one asked for.
            return;
        }
        // The loading view appears when the request starts and is hidden after it ends, whether by
        // success or by error.
        paperSubs = CourseApi.getCoursePaper(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doAfterTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CoursePaperCard>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(CoursePaperCard data) {
                        if (isViewAttached()) {
                            getView().updatePapeCard(data);
                        }
                    }
                });
        addSubscription(paperSubs);
    }
}
