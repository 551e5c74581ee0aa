/*
 * Contract for the signature screen: the view calls updateSign, and the presenter reports
 * acceptance back through doSuccess.
 */
package com.valrevio.kdtk.main.body.personal.update;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 个人资料二级  签名
 */
public interface MySignContract extends BaseContract {
    interface View extends BaseContract.View {
//        成功
        void doSuccess();
    }

    interface Presneter extends BaseContract.Presenter {
//        修改签名
        void updateSign(String signature);

    }
}
