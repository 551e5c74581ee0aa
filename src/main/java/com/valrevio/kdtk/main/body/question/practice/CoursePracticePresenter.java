/*
 * Loads the course-practice data through QuestionsApi and sends each result or error message to
 * the attached view. Each request keeps its Subscription in a field and also registers it with the
 * base presenter through addSubscription. The paper-card request drives the view's loading
 * indicator, while the question-bank request runs without one.
 */
package com.valrevio.kdtk.main.body.question.practice;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.PracticeTodayCard;
import com.valrevio.kdtk.main.model.QuestionBankPractise;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CoursePracticePresenter extends BasePresenter<CoursePracticeContract.View> implements CoursePracticeContract.Presenter {

    /**
     * Each field holds only the latest subscription of its kind. A repeat call overwrites the
     * field, but the earlier subscription was already passed to addSubscription.
     */
    private Subscription subscriptionClassPaper;
    private Subscription subscBankPractise;

    @Override
    public void requestPaperCard(int branchId) {


        // The loading view appears when the request is subscribed to. It is hidden when the stream
        // completes or fails, so the error message shows on a screen that is no longer loading.
        subscriptionClassPaper = QuestionsApi.getQuestionPaper(branchId)
                .doOnSubscribe(
                        () -> getView().showLoadingView()
                )
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PracticeTodayCard>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(PracticeTodayCard data) {
                        getView().updatePapeCard(data);
                    }
                });
        // Registering with the base presenter lets it track the request along with the others it
        // holds.
        addSubscription(subscriptionClassPaper);
    }

    @Override
    public void questionBankPractise(int branchId) {


        // No loading view is shown here. The list simply replaces the adapter data when success
        // delivers it.
        subscBankPractise = QuestionsApi.questionBankPractise(branchId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<QuestionBankPractise>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<QuestionBankPractise> data) {
                        getView().updateCoursePractice(data);
                    }
                });
        addSubscription(subscBankPractise);
    }

}
