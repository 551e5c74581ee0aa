/*
 * Narrows the profile-detail contract for this page: the View adds showAccountInfo and turns
 * updateGender into an empty default so implementers need not write it, and the Presenter adds
 * nothing.
 */
package com.valrevio.kdtk.main.body.personal;

import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.module.contract.PersonaDetailContract;

/**
 * 旧版个人信息页的契约：与 PersonaDetailContract 相同，只是这一页没有性别一项，另显示余额。
 */
public interface PersonalnfoContract extends PersonaDetailContract {
    interface View extends PersonaDetailContract.View {

        void showAccountInfo(AccountInfo accountInfo);

        // 本页不改性别
        @Override
        default void updateGender() {
        }
    }

    interface Presenter extends PersonaDetailContract.Presenter {
    }
}
