/*
 * Declares the view and presenter methods for SMS verification-code login. The presenter starts
 * requests and listens on the event bus, and the view receives each outcome through a success or
 * failure callback.
 */
package com.valrevio.kdtk.main.body.login;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.WeiXinCodeEvent;

/*
 * FUNCTION： 短信验证码登录
 */
public interface YanZhengMaLoginContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * Called with each WeiXinCodeEvent that the presenter receives while it is listening on
         * the event bus.
         */
        void showDelete(WeiXinCodeEvent event);

        void uodateToken(String tokenId);

        void updateTokenError();

        void getCodeSuccess(String codeInfo);

        void getCodeFailed(String errorInfo);

        void loginSucess(UserInfo userInfo);

        void loginFailed(String errorInfo);

        void loginOutSucc();
    }

    interface Presenter extends BaseContract.Presenter {
        void listenEvent();

        void stopListenEvent();

        void reqestToken();

        void getCode(String mobile, int checkType);

        void login(String name, String pwd);

        void loginOut();
    }
}
