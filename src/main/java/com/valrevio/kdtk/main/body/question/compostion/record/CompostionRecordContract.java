/*
 * Declares the composition record view's callbacks: one receives the record list and the other
 * opens a page. The presenter side adds nothing.
 */
package com.valrevio.kdtk.main.body.question.compostion.record;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CompstionRecord;

import java.util.List;

/**
 * 作文记录
 */
public interface CompostionRecordContract extends BaseContract {

    interface View extends BaseContract.View {
        void updateCompostions(List<CompstionRecord> compstionRecordLists);

        void goInPage();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
