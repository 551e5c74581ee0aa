/*
 * Declares the base contract shared by the module presenters. The presenter side covers trial
 * access, VIP unlock and loading app content, and the view side has a matching result callback for
 * each.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.content.Context;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.TrialAuthInfo;

/**
 * 最新题库中的契约接口
 */
public interface ModuleNewContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {
        void tryTrail(int id);
        void doVipUnlock(String id, String expireDate, int type);
        void updateAppContent(int type);
    }

    interface View extends BaseContract.View {
        void tryTrailSucc(TrialAuthInfo info);
        void vipUnlockSucc();
        void updateAppContent(AppContent appContent);

        /**
         * Takes a Context and a package name and answers with a boolean; the check itself is left
         * to the view implementation.
         */
        boolean checkApkExist(Context context, String packageName);
    }

}
