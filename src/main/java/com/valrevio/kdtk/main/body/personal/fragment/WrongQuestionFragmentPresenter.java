/*
 * Loads a subject's wrong-question list in pages of 20, accumulating the rows and passing the
 * whole list to the view after each page. A refresh cancels any running request and restarts at
 * page 1, while a load-more is dropped if a request is running and otherwise moves on one page.
 * Loading is shown on subscribe and hidden on termination, after success or error.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.WrongQuestionContent;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WrongQuestionFragmentPresenter extends BasePresenter<WrongQuestionFragmentContract.View> implements WrongQuestionFragmentContract.Presenter {
    private Subscription subList;
    /**
     * Number of the page last requested; a failed load-more steps it back, so the next try asks
     * for the same page again.
     */
    private int page = 1;
    private List<WrongQuestionContent> courseLists = new ArrayList<>();

    @Override
    public void requestWrongQuestionList(boolean isRefresh, int subjectId) {
        if (isRefresh){
            if (RxUtils.checkSubscribing(subList)){
                subList.unsubscribe();
            }
            page = 1;
        }else {
            if (RxUtils.checkSubscribing(subList)){
                return;
            }
            page++;
        }
        // The page size of 20 matches the fragment's threshold for deciding that more pages may
        // follow.
        subList = QuestionsApi.myErrorQuestionList(subjectId,page,20)
                .doOnSubscribe(()-> getView().showLoadingView())
                .doOnTerminate(()-> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<WrongQuestionContent>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh){
                            page--;
                        }
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<WrongQuestionContent> data) {
                        // A refresh replaces the rows and a later page appends them; data.size()
                        // tells the view how many rows are new.
                        if (isRefresh){
                            courseLists.clear();
                        }
                        courseLists.addAll(data);
                        getView().updateWrongQuestion(isRefresh,courseLists,data.size());
                    }
                });
        addSubscription(subList);
    }
}
