/*
 * Pages a keyword search over questions and accumulates the results. A non-null keyword starts
 * again at page 1. Null asks for the page after the last success with the last keyword, and does
 * nothing before any search has succeeded. Keyword, page and list change only when an answer
 * arrives, and the full list goes to the view together with the size of the new page.
 */
package com.valrevio.kdtk.main.body.question.search;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 搜题：每页 20 条，不限科目（courseId 0）
 */
public class CompositionSearchPresenter extends BasePresenter<CompositionSearchContract.View> implements CompositionSearchContract.Presenter {

    private static final int PAGE_SIZE = 20;

    private final List<QuestionsModel> items = new ArrayList<>();
    private String keyword;
    private int page = 1;

    @Override
    public void search(String newKeyword) {
        final boolean isClear = newKeyword != null;
        final String requestKeyword = isClear ? newKeyword : keyword;
        if (requestKeyword == null) {
            return;
        }
        // For example, after page 2 of a keyword has succeeded, a load-more requests page 3; a new
        // keyword always requests page 1.
        final int requestPage = isClear ? 1 : page + 1;
        Subscription subs = QuestionsApi.searchQuestion(0, requestKeyword, requestPage, PAGE_SIZE)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<QuestionsModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<QuestionsModel> data) {
                        // A load-more of an earlier keyword that answers after a new search is dropped.
                        if (!isClear && !requestKeyword.equals(keyword)) {
                            return;
                        }
                        // Committed here rather than before the call, so a failed request leaves
                        // the next load-more asking for the same page again.
                        keyword = requestKeyword;
                        page = requestPage;
                        if (isClear) {
                            items.clear();
                        }
                        items.addAll(data);
                        getView().updateSearch(isClear, items, data.size());
                    }
                });
        addSubscription(subs);
    }
}
