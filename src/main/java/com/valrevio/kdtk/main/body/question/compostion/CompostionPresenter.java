package com.valrevio.kdtk.main.body.question.compostion;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

/**
 * 作文列表的 presenter: the page fills its list itself (testDate) and asks for nothing.
 */
public class CompostionPresenter extends BasePresenter<CompostionContract.View>
        implements CompostionContract.Presenter {
}
