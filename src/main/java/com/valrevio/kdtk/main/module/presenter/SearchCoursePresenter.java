/*
 * Feeds the search page its stored history keywords and turns a chosen keyword into the input text
 * and a jump to the results.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.Keyword;
import com.valrevio.kdtk.main.module.contract.SearchCourseContract;
import com.valrevio.kdtk.main.pref.SearchCourseHistoryPref;

import java.util.ArrayList;
import java.util.List;

public class SearchCoursePresenter extends BasePresenter<SearchCourseContract.View> implements SearchCourseContract.Presenter {

    @Override
    public void requestHistoryKeywords() {
        List<Keyword> keywords = SearchCourseHistoryPref.get(getActivity());
        if (isViewAttached()) {
            getView().historyKeywordsReceived(keywords);
        }
    }

    @Override
    public void clearHistory() {
        // Sends the view an empty list and touches nothing else.
        if (isViewAttached()) {
            getView().historyKeywordsReceived(new ArrayList<>());
        }
    }

    /**
     * 空关键字不搜索，只提示；否则把关键字填回输入框并打开搜索结果
     */
    @Override
    public void selectKeyword(String keyword) {
        if (!isViewAttached()) {
            return;
        }
        // The check uses a trimmed copy but the original is passed on: "   " only gets the toast,
        // while " java " opens results with its spaces.
        if (StringUtils.isEmpty(keyword == null ? null : keyword.trim())) {
            getView().showToast("请输入搜索内容");
            return;
        }
        getView().updateKeyword(keyword);
        getView().gotoSearchResult(keyword);
    }
}
