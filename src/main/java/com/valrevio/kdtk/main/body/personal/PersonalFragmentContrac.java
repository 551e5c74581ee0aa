/*
 * Defines the MVP pair for the personal page: the presenter fetches version data in requestVersion
 * and passes the result to the view's versionUpdate.
 */
package com.valrevio.kdtk.main.body.personal;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.UpdateVersion;

public interface PersonalFragmentContrac extends BaseContract {
    interface View extends BaseContract.View {
        void versionUpdate(UpdateVersion updateVersion);
    }

    interface Presenter extends BaseContract.Presenter {


        void requestVersion();
    }
}
