/*
 * Declares the view and presenter methods shared by the forgot-password and change-password
 * screens. findPwd and updatePwd both report back through findPwdSuccess or findPwdFailed.
 */
package com.valrevio.kdtk.main.body.login.pwd;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.UserInfo;

/*
 * FUNCTION： 忘记密码和修改密码
 */
public interface FindPasswordContract extends BaseContract {

    interface View extends BaseContract.View {
        void
        getCodeSuccess(String success);

        void getCodeFailed(String failed);

        void findPwdSuccess(UserInfo findInfo);

        void findPwdFailed(String errorInfo);
    }

    interface Presenter extends BaseContract.Presenter {
        void getCode(String mobile, int checkType);

        /**
         * FindPasswordActivity passes as sign the string it got from getCodeSuccess.
         */
        void findPwd(String mobile, String pwd, String sign, String code);

        void updatePwd(String oldPwd, String newPwd);

    }
}
