/*
 * Declares empty View and Presenter interfaces, so the page fits BaseContract without adding any
 * methods.
 */
package com.valrevio.kdtk.main.body.webview;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 写作宝网页页面：页面没有 Presenter（createPresenter 返回 null）
 */
public interface WritingTreasureContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
