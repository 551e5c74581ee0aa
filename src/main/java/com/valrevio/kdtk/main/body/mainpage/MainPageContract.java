/*
 * Declares the main page's view and presenter roles, each extending the base contract.
 */
package com.valrevio.kdtk.main.body.mainpage;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

interface MainPageContract extends BaseContract {

    interface View extends BaseContract.View {

        void refresh();

    }

    interface Presenter extends BaseContract.Presenter {

        void init();

    }

}
