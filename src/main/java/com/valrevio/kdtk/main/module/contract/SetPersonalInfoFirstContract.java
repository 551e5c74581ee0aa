/*
 * Contract for the first profile step: the presenter uploads a Base64 avatar image and saves
 * nickname with avatar URL, while the view receives the upload's ImageHead or failure message and
 * the saved UserInfo.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;

/**
 * 新用户第一次完善资料：头像与昵称
 */
public interface SetPersonalInfoFirstContract extends BaseContract {

    interface View extends BaseContract.View {

        void updatePersonalInfo(UserInfo userInfo);

        void uploadAvatorFail(String msg);

        void uploadAvatorSuccess(ImageHead imageHead);
    }

    interface Presenter extends BaseContract.Presenter {

        void savePersonalInfo(String nickName, String avatorUrl);

        void uploadAvator(String imgBase64);
    }
}
