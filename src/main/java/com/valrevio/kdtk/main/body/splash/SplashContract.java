/*
 * Contract between the splash screen and its presenter. The presenter starts the version check and
 * the profile fetch; the view receives the update data, the fetched UserInfo, or an error message.
 */
package com.valrevio.kdtk.main.body.splash;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.model.UserInfo;

public interface SplashContract extends BaseContract {
    interface View extends BaseContract.View{
        void updateUpdate(UpdateVersion updateVersion);

        void getInfoSuccess(UserInfo info);

        void getInfoFailed(String error);
    }

    interface Presenter extends BaseContract.Presenter{

        void updateVersion();

        void getPersonalInfo();
    }
}
