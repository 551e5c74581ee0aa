/*
 * Empty View and Presenter types whose only job is to bind NewQuestionPresenter and its screen
 * through BaseContract.
 */
package com.valrevio.kdtk.main.body.personal.newquestion;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 新题页（NewQuestionActivity）：页面的两个列表在本地填好，没有请求，所以没有自己的回调
 */
public interface NewQuestionContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
