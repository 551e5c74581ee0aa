/*
 * Supplies the search screen's keyword history for a given type from SearchSubjectHistoryPref, and
 * clears it on screen by handing the view an empty list.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.model.Keyword;
import com.valrevio.kdtk.main.module.contract.SearchSubjectContract;
import com.valrevio.kdtk.main.pref.SearchSubjectHistoryPref;

import java.util.ArrayList;
import java.util.List;

public class SearchSubjectPresenter extends BasePresenter<SearchSubjectContract.View> implements SearchSubjectContract.Presenter {

    @Override
    public void requestHistoryKeywords(int type) {
        List<Keyword> keywords = SearchSubjectHistoryPref.get(getActivity(), type);
        if (isViewAttached()) {
            getView().historyKeywordsReceived(keywords);
        }
    }

    @Override
    public void clearHistory() {
        if (isViewAttached()){
            getView().historyKeywordsReceived(new ArrayList<>());
        }
    }
}
