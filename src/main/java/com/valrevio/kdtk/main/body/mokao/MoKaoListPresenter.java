/*
 * Loads the mock-exam list page by page for a list view and keeps every page received so far in
 * one list. A refresh cancels any request in flight and restarts at page 1. A load-more is dropped
 * while a request is still running, and otherwise asks for the next page of 20. On success the
 * accumulated list and the size of the newest page go to the view's showData; on failure the view
 * shows the message as a toast.
 */
package com.valrevio.kdtk.main.body.mokao;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MoKaoListPresenter extends BasePresenter<MoKaoListContract.View> implements MoKaoListContract.Presenter {
    private Subscription subList;
    private int page = 1;
    private List<QuestionBankMoKao> courseLists = new ArrayList<>();

    @Override
    public void getData(boolean isBack,boolean isRefresh,int type) {
        if (isRefresh) {
            if (RxUtils.checkSubscribing(subList)) {
                subList.unsubscribe();
            }
            page = 1;
        } else {
            if (RxUtils.checkSubscribing(subList)) {
                return;
            }
            // Example: after a refresh page is 1, so a load-more asks for page 2; if that request
            // fails, error() steps back to 1 so the next attempt repeats page 2.
            page++;
        }
        subList=QuestionsApi.questionBankMoKao(type, page, 20)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<QuestionBankMoKao>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh) {
                            page--;
                        }
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<QuestionBankMoKao> data) {
                        if (isRefresh) {
                            courseLists.clear();
                        }
                        courseLists.addAll(data);
                        getView().showData(isRefresh,courseLists,data.size());
                    }
                });
        addSubscription(subList);
    }
}
