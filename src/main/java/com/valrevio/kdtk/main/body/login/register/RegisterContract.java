/*
 * Defines the registration contract. The presenter requests an SMS code, registers an account and
 * fetches a token. The view receives each outcome through a success or failure callback, and the
 * token arrives through uodateToken.
 */
package com.valrevio.kdtk.main.body.login.register;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.UserInfo;

/**
 * 注册的预览层和执行层的接口
 */

public interface RegisterContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {
        //获取验证码
        void getCode(String phone, int signType);

        //注册
        void register(String phone, String pasword, String signSmsId, String yanzhengCode);

        /**
         * The result of getToken is delivered to View.uodateToken.
         */
        void getToken();
    }

    interface View extends BaseContract.View {
        //改变RegisterActivity的界面显示

        void getCodeSuccess(String success);

        void getCodeFailed(String failed);

        void registerSuccess(UserInfo userInfo);

        void registerFailed(String errorInfo);

        void uodateToken(String token);
    }
}
