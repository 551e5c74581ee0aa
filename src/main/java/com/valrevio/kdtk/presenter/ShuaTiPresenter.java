/*
 * Fetches VIP info once per requestVipInfp call. It passes the result to the view's uodateVipInfo,
 * or the error text to showErrorMessage, and registers the subscription through addSubscription
 * from BasePresenter. It follows the same flow as MainPageNewPresenter.requestVipInfp.
 */
package com.valrevio.kdtk.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.contract.TiShuaTiContract;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShuaTiPresenter extends BasePresenter<TiShuaTiContract.View> implements TiShuaTiContract.Presenter {
    @Override
    public void requestVipInfp() {
        Subscription subscVip = UserApi.getVipInfo().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<VipInfo>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(VipInfo data) {
                getView().uodateVipInfo(data);
            }
        });
        addSubscription(subscVip);
    }
}
