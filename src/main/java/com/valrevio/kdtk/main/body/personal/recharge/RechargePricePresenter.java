/*
 * Runs the three recharge requests against OrderApi for the view: account info, order creation and
 * pay parameters. Each method cancels a still-running call of its own kind, shows the loading view
 * on subscribe, hides it when the call ends, and sends the result or error message to the view.
 * The calls form a chain: in RechargePriceActivity, showOrderInfo requests pay info, and
 * showPayInfo then starts the payment.
 */
package com.valrevio.kdtk.main.body.personal.recharge;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.network.OrderApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RechargePricePresenter extends BasePresenter<RechargePriceContract.View> implements RechargePriceContract.Presenter {

    @Override
    public void requestAccountInfo(Integer bizType, Integer bizId, Integer upGrade) {
        // A repeat call drops the earlier account request, so only the latest response reaches the
        // view.
        if (RxUtils.checkSubscribing(accountInfoSubs)) {
            accountInfoSubs.unsubscribe();
        }
        // subscribeOn the main thread makes the subscribe step, and with it showLoadingView, run
        // on the main thread whatever thread calls this method.
        accountInfoSubs = OrderApi
                .getAccountInfo(bizType, bizId, upGrade)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> {
                    // Guarded because the view may have detached before the call ends.
                    if (isViewAttached()) {
                        getView().hideLoadingView(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AccountInfo>() {
                    @Override
                    protected void error(String s, Throwable t) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(s);
                        }
                    }

                    @Override
                    protected void success(AccountInfo accountInfo) {
                        if (isViewAttached()) {
                            getView().showAccountInfo(accountInfo);
                        }
                    }
                });
        addSubscription(accountInfoSubs);
    }

    @Override
    public void requestPayInfo(int bizType, int bizId, int editionId, String contactName, String contactPhone, String address, Integer expressId, Integer memberCouponId) {
        if (RxUtils.checkSubscribing(subsPayInfo)) {
            subsPayInfo.unsubscribe();
        }
        // bizType, bizId and the contact fields go to getOrderInfo, followed by two empty strings.
        // The recharge screen passes bizType 10 and the amount as bizId.
        subsPayInfo = OrderApi
                .getOrderInfo(bizType, bizId, editionId, contactName, contactPhone, address, expressId, memberCouponId, "", "")
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderInfo>() {
                    @Override
                    protected void error(String s, Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(s);
                        }
                    }

                    @Override
                    protected void success(OrderInfo orderInfo) {
                        // Passes the created order on; in the recharge screen this triggers
                        // requestPayInfoTwo.
                        getView().showOrderInfo(orderInfo);
                    }
                });
        addSubscription(subsPayInfo);
    }

    @Override
    public void requestPayInfoTwo(int orderId, int payType) {
        if (RxUtils.checkSubscribing(subsPayInfoTwo)) {
            subsPayInfoTwo.unsubscribe();
        }
        subsPayInfoTwo = OrderApi
                .getPayInfo(orderId, payType)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PayInfo>() {
                    @Override
                    protected void error(String code, Throwable throwable) {
                        // The error text goes to showPayInfoFail, which both activities show as a
                        // toast.
                        getView().showPayInfoFail(code);
                    }

                    @Override
                    protected void success(PayInfo payInfo) {
                        getView().showPayInfo(payInfo);
                    }
                });

        addSubscription(subsPayInfoTwo);
    }

    /**
     * There is one subscription per request kind, so a new request cancels only the earlier
     * request of the same kind.
     */
    private Subscription accountInfoSubs;
    private Subscription subsPayInfo;
    private Subscription subsPayInfoTwo;

}
