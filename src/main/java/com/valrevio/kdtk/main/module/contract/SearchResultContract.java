/*
 * Defines the MVP pair for the search result page, whose only job here is putting a keyword into
 * the input box.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 搜索结果页：输入框里的关键字
 */
public interface SearchResultContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateKeyword(String keyword);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 打开页面时带来的关键字填进输入框
         */
        void init(String keyword);
    }
}
