package com.valrevio.kdtk.main.body.personal.newquestion;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

/**
 * 新题页的 presenter：页面不请求数据，只做 View 的关联与解除
 */
public class NewQuestionPresenter extends BasePresenter<NewQuestionContract.View> implements NewQuestionContract.Presenter {
}
