package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Keyword;

import java.util.List;

public interface SearchSubjectContract extends BaseContract {
  interface View extends BaseContract.View {

    void historyKeywordsReceived(List<Keyword> keywords);

  }

  interface Presenter extends BaseContract.Presenter {

    /**
     * type is the search type whose keyword history is read.
     */
    void requestHistoryKeywords(int type);

    /**
     * Takes no arguments and has no matching View callback.
     */
    void clearHistory();
  }

}
