/*
 * One request, checkUpdate, is answered by one callback, updateVersion, which hands the view the
 * server's version information.
 */
package com.valrevio.kdtk.main.body.personal.about;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.UpdateVersion;

/**
 * 关于我们：检查新版本
 */
public interface AboutUsContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateVersion(UpdateVersion updateVersion);
    }

    interface Presenter extends BaseContract.Presenter {

        void checkUpdate();
    }
}
