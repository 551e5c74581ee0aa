/*
 * Pairs a VIP info request on the presenter with the view method that receives the resulting
 * VipInfo.
 */
package com.valrevio.kdtk.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.VipInfo;

public interface TiShuaTiContract extends BaseContract {

    interface View extends BaseContract.View {

        void uodateVipInfo(VipInfo vipInfo);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestVipInfp();

    }
}
