/*
 * Defines the MVP pair for the search entry page. The presenter loads past keywords into
 * historyKeywordsReceived and handles keyword choice, while the view can show a keyword or open
 * the results page.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Keyword;

import java.util.List;

/**
 * 搜索入口：搜索历史与关键字
 */
public interface SearchCourseContract extends BaseContract {

    interface View extends BaseContract.View {

        void refresh();

        void historyKeywordsReceived(List<Keyword> keywords);

        void updateKeyword(String keyword);

        void gotoSearchResult(String keyword);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestHistoryKeywords();

        /**
         * 只清空显示的历史；存储的历史由调用方清除
         */
        void clearHistory();

        void selectKeyword(String keyword);
    }
}
