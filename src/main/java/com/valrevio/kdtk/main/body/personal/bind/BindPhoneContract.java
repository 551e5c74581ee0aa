/*
 * The view learns the outcome of the code request through separate success and failure messages,
 * but hears only of a successful bind; getCode takes the mobile and a checkType chosen by the
 * caller.
 */
package com.valrevio.kdtk.main.body.personal.bind;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/*
 * FUNCTION： 绑定手机号
 */
public interface BindPhoneContract extends BaseContract {

    interface View extends BaseContract.View {
        void getCodeSuccess(String success);

        void getCodeFailed(String failed);

        void bindPhoneSuccess();
    }

    interface Presenter extends BaseContract.Presenter {
        void getCode(String mobile, int checkType);

        /**
         * 手机号、为该手机号设置的密码和收到的验证码
         */
        void bindPhone(String mobile, String password, String code);
    }
}
