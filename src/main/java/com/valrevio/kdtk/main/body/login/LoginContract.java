/*
 * Declares the login screen's MVP pair: the View receives code, login, token and logout results,
 * and the Presenter performs code requests, phone and third-party logins, event listening and
 * token requests.
 */
package com.valrevio.kdtk.main.body.login;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.WeiXinCodeEvent;

public interface LoginContract extends BaseContract {
    interface View extends BaseContract.View {
        void getCodeSuccess(String sign);

        void getCodeFailed(String error);

        void loginSucess(UserInfo userInfo);

        void loginFailed(String error);

        /**第三方登陆*/
        void showDelete(WeiXinCodeEvent event);

        void uodateToken(String token);
        void updateTokenError();
        void loginOutSucc();

    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * The activity passes type 0 when requesting a login code.
         */
        void getCode(String phone,int type);

        void login(String phone, String sign, String code);
        void loginOut();

        /**第三方登陆*/
        void listenEvent();
        /**
         * Paired with listenEvent; the activity calls them in onResume and onDestroy.
         */
        void stopListenEvent();
        /**
         * 第三方授权登陆
         *
         * @param loginType 登录类型(1:QQ,2:微信,3:微博)
         * @param code 授权登陆时的code--微信登陆时传
         * @param accessToken 授权登陆时的token
         * @param openId QQ、微博授权登陆的用户标识
         */
        void authLogin(int loginType, String code, String accessToken, String openId);

        /**
         * WeChat variant that takes the access token and openid instead of a code.
         */
        void  authLoginWeiXin(int loginType, String accessToken, String openId);
        void reqestToken();

    }

}
