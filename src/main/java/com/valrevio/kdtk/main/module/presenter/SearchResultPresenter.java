/*
 * Passes the keyword a results page was opened with to its view, null turned into an empty string,
 * only while the view is attached.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.module.contract.SearchResultContract;

public class SearchResultPresenter extends BasePresenter<SearchResultContract.View> implements SearchResultContract.Presenter {

    @Override
    public void init(String keyword) {
        if (isViewAttached()) {
            getView().updateKeyword(keyword == null ? "" : keyword);
        }
    }
}
