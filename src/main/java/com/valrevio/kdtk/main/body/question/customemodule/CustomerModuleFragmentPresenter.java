/*
 * Presenter for the module card, with everything inherited from BasePresenter and nothing added.
 */
package com.valrevio.kdtk.main.body.question.customemodule;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

public class CustomerModuleFragmentPresenter extends BasePresenter<CustomerModuleFragmentContract.View> implements
        CustomerModuleFragmentContract.Presenter {
}
