/*
 * Defines an MVP pair with no methods beyond BaseContract, so the page relies only on the base
 * view and presenter calls.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 科目搜索历史页：历史关键词由宿主 SearchSubjectActivity 读写，这里没有自己的请求
 */
public interface SearchSubjectHistoryContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
