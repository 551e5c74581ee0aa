/*
 * Presenter that runs the two order API calls and passes their results to the view given in its
 * constructor. Each request method first unsubscribes a still-running subscription of the same
 * kind, so a repeated request replaces the earlier one. The loading hooks fire on subscribe and on
 * termination. Every subscription is also registered through addSubscription.
 */
package com.valrevio.kdtk.main.body.question.paid;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.network.OrderApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PayOrderPresenter extends BasePresenter<PayOrderContract.View> implements PayOrderContract.Presenter {

    /**
     * Kept in its own field from the constructor, and every callback below uses it directly.
     */
    private PayOrderContract.View view;


    private Subscription subsPayInfo;
    private Subscription subsPayInfoTwo;

    public PayOrderPresenter(PayOrderContract.View view) {
        this.view = view;
    }

    //下单接口
    @Override
    public void requestPayInfo(int bizType, int bizId, int editionId, String contactName,
                               String contactPhone, String address, Integer expressId, Integer memberCouponId,String emailAddress) {
        // A repeat tap cancels the running order request, so only the newest result reaches the
        // view.
        if (RxUtils.checkSubscribing(subsPayInfo)) {
            subsPayInfo.unsubscribe();
        }
        // The trailing empty string is an extra argument to OrderApi.getOrderInfo beyond those in
        // the contract.
        subsPayInfo = OrderApi.getOrderInfo(bizType,bizId,editionId,contactName,contactPhone,address,expressId,memberCouponId,emailAddress,"")
                .doOnSubscribe(() -> view.showLoadingView())
                .doOnTerminate(() -> view.hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderInfo>() {
                    @Override
                    protected void error(String msg, Throwable error) {
                        // Only the error path checks isViewAttached; the success path calls the
                        // view unconditionally.
                        if (isViewAttached()) {
                            view.showPayInfoFail(msg);
                        }
                    }

                    @Override
                    protected void success(OrderInfo data) {
                        view.showOrderInfo(data);
                    }
                });
        addSubscription(subsPayInfo);
    }

    @Override
    public void requestPayInfoTwo(int orderId, int payType) {
        if (RxUtils.checkSubscribing(subsPayInfoTwo)) {
            subsPayInfoTwo.unsubscribe();
        }

        // Unlike the order request, neither callback here checks isViewAttached before calling the
        // view.
        subsPayInfoTwo = OrderApi.getPayInfo(orderId,payType)
                .doOnSubscribe(() -> view.showLoadingView())
                .doOnTerminate(() -> view.hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PayInfo>() {
                    @Override
                    protected void error(String msg, Throwable error) {
                        view.showPayInfoFail(msg);
                    }

                    @Override
                    protected void success(PayInfo data) {
                        view.showPayInfo(data);
                    }
                });
        addSubscription(subsPayInfoTwo);

    }
}
