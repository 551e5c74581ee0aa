/*
 * Fetches the collected top question-knowledge list and feeds it to the view. Loading is shown on
 * subscribe and hidden on termination. The result goes to updateIndexTop, or an error goes to a
 * toast. Every callback targets the view set through setView when there is one, otherwise the base
 * presenter's getView(). The subscription is handed to addSubscription once it has started.
 */
package com.valrevio.kdtk.main.body.personal.collect;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.WrongQuestionTop;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuestionKnowledgeCollectPresenter extends BasePresenter<QuestionKnowledgeCollectContract.View> implements QuestionKnowledgeCollectContract.Presenter {


    /**
     * An optional view that takes precedence over getView(); while it is null, each callback falls
     * back to getView().
     */
    private QuestionKnowledgeCollectContract.View view;

    public void setView(QuestionKnowledgeCollectContract.View view) {
        this.view = view;
    }

    @Override
    public void requestQuestionKnowledge() {
        Subscription subQuestionKnowledge = QuestionsApi.collectTopQuestionKnowledgeList().doOnSubscribe(() -> {
            if (view == null) {
                getView().showLoadingView();
            } else {
                view.showLoadingView();
            }
        }).doOnTerminate(() -> {
            // doOnTerminate runs after both success and error, so the loading view is hidden
            // either way.
            if (view == null) {
                getView().hideLoadingView(false);
            } else {
                view.hideLoadingView(false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<WrongQuestionTop>>() {
            @Override
            protected void error(String err, Throwable throwable) {
                try {
                    if (view == null) {
                        getView().showToast(err);
                    } else {
                        view.showToast(err);
                    }
                } catch (Exception e) {
                    if (view == null) {
                        getView().showToast(err);
                    } else {
                        view.showToast(err);
                    }
                }
            }

            @Override
            protected void success(List<WrongQuestionTop> wrongQuestionTops) {
                if (view == null) {
                    getView().updateIndexTop(wrongQuestionTops);
                } else {
                    view.updateIndexTop(wrongQuestionTops);
                }
            }
        });

        // Passed to the base presenter's addSubscription right after subscribe returns.
        addSubscription(subQuestionKnowledge);
    }
}
