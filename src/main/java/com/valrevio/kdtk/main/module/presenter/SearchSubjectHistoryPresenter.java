/*
 * Presenter that adds nothing to BasePresenter; its view gets only the base behaviour.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.module.contract.SearchSubjectHistoryContract;

public class SearchSubjectHistoryPresenter extends BasePresenter<SearchSubjectHistoryContract.View> implements SearchSubjectHistoryContract.Presenter {
}
