/*
 * Declares the composition list view's two callbacks, one taking the list of compositions and one
 * for entering a page. The presenter adds nothing to the base contract.
 */
package com.valrevio.kdtk.main.body.question.compostion;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Composition;

import java.util.List;

/**
 * 作文列表
 */
public interface CompostionContract extends BaseContract {

    interface View extends BaseContract.View {
        void updateCompostions(List<Composition> compositionLists);

        void goInPage();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
