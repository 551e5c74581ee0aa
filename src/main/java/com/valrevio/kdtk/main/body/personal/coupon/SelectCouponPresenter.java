/*
 * Requests a coupon list from OrderApi for the given business type, business ID and upgrade value,
 * and passes the outcome to the view. A success hands the list to updateUseCoupon, and a failure
 * shows the error message.
 */
package com.valrevio.kdtk.main.body.personal.coupon;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.network.OrderApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SelectCouponPresenter extends BasePresenter<SelectCouponContract.View> implements SelectCouponContract.Presenter {
    private Subscription subscSelectCoupon ;

    @Override
    public void resuqestUseCoupon(int bizType, int bizId, int upGrade) {
        subscSelectCoupon = OrderApi.getListMyCoupon(bizType,bizId,upGrade).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MyCouponModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);

                    }

                    @Override
                    protected void success(List<MyCouponModel> data) {
                        getView().updateUseCoupon(data);
                    }
                });
        // Each call overwrites subscSelectCoupon, so earlier requests stay reachable only through
        // what addSubscription registered with BasePresenter.
        addSubscription(subscSelectCoupon);
    }
}
