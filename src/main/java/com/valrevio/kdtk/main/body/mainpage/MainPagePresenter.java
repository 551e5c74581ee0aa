/*
 * Presenter created by MainPageActivity for the main page. Its init does no work.
 */
package com.valrevio.kdtk.main.body.mainpage;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

final class MainPagePresenter extends BasePresenter<MainPageContract.View> implements MainPageContract.Presenter {

    @Override
    public void init() {

    }

}
