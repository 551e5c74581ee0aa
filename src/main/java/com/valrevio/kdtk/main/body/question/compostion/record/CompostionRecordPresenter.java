package com.valrevio.kdtk.main.body.question.compostion.record;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

/**
 * 作文记录的 presenter: the page fills its list itself (testData) and asks for nothing.
 */
public class CompostionRecordPresenter extends BasePresenter<CompostionRecordContract.View>
        implements CompostionRecordContract.Presenter {
}
