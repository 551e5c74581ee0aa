package com.valrevio.kdtk.main.body.personal.update;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 个人资料二级  昵称
 */
public interface NextAndNickContract extends BaseContract {
    /**
     * Called by the presenter once the nickname update succeeds.
     */
    interface View extends BaseContract.View {
//        成功
        void doSuccess();
    }

    /**
     * Sends the edited nickname to the server.
     */
    interface Presneter extends BaseContract.Presenter {
//        修改昵称
        void updateNick(String nickName);

    }
}
