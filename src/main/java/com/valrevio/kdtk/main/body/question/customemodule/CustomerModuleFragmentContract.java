/*
 * Declares empty View and Presenter roles for the module card, adding nothing to BaseContract.
 */
package com.valrevio.kdtk.main.body.question.customemodule;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

public interface CustomerModuleFragmentContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
