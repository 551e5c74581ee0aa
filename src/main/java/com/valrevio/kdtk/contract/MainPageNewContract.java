/*
 * Defines the MVP contract for the main page. The presenter requests VIP info, version status and
 * details, and advertisements for a code, and the view receives each result through its matching
 * method; sendAdBrowse takes an advertisement id.
 */
package com.valrevio.kdtk.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.been.UpdateVersionInfo;
import com.valrevio.kdtk.main.model.VipInfo;

import java.util.List;

public interface MainPageNewContract extends BaseContract {

    interface View extends BaseContract.View {

        void uodateVipInfo(VipInfo vipInfo);

        void updateVersion(boolean isTodoUpdate);

        void updateVersionInfo(UpdateVersionInfo updateVersionInfo);

        void showAdvertisData(List<TiKuMainAdvertis> result);

    }

    interface Presenter extends BaseContract.Presenter {

        void requestVersion();

        void requestVipInfp();

        void requestVersionInfo();

        void requestAdvertis(int code);

        void sendAdBrowse(String adId);
    }
}
