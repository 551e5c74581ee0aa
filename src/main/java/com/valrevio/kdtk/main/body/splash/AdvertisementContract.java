/*
 * Declares empty View and Presenter roles for the advertisement screen, adding nothing beyond the
 * base contract.
 */
package com.valrevio.kdtk.main.body.splash;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

public interface AdvertisementContract extends BaseContract {
    interface View extends BaseContract.View{
    }

    interface Presenter extends BaseContract.Presenter{

    }
}
