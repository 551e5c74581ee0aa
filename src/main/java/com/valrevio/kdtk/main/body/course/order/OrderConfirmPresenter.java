/*
 * Drives the order confirmation screen by turning each presenter call into an OrderApi request and
 * forwarding the result to the matching view method. Each request is kept in its own Subscription
 * field. Most request methods cancel a still-active earlier request of the same kind before
 * starting again, and every one registers the new subscription with the base presenter through
 * addSubscription. Address selection arrives separately through RxBus: listenEvent subscribes to
 * AddressEvent posts, such as the one the address list screen sends when an address is tapped.
 * requestPayInfo yields an OrderInfo, while requestPayInfoTwo takes an order id and pay type and
 * yields a PayInfo.
 */
package com.valrevio.kdtk.main.body.course.order;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.Express;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.model.event.AddressEvent;
import com.valrevio.kdtk.main.network.OrderApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class OrderConfirmPresenter extends BasePresenter<OrderConfirmContract.View> implements OrderConfirmContract.Presenter {


    private Subscription accountInfoSubs;

    private Subscription subscriptionAddress;

    private Subscription subsPayInfo;

    private Subscription subsPayInfoTwo;
    //运送方式
    private Subscription expressListSubs;

    private Subscription subCoupon;

    @Override
    public void requestAccountInfo(int bizType, int bizId, int upGrade) {
        // Cancel a still-active earlier account request so its response does not reach
        // showAccountInfo after a newer one.
        if (RxUtils.checkSubscribing(accountInfoSubs)) {
            accountInfoSubs.unsubscribe();
        }
        // doOnSubscribe and doOnTerminate wrap the call with the loading view, and doOnTerminate
        // fires on both success and error. Because subscribeOn(mainThread) comes after
        // doOnSubscribe, showLoadingView runs on the main thread.
        accountInfoSubs = OrderApi.getAccountInfo(bizType, bizId,upGrade)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AccountInfo>() {
                    @Override
                    protected void error(String message, Throwable e) {
                        // Error messages reach the view only while it is attached.
                        if (isViewAttached()) {
                            getView().showErrorMessage(message);
                        }
                    }

                    @Override
                    protected void success(AccountInfo data) {
                        getView().showAccountInfo(data);
                    }
                });
        addSubscription(accountInfoSubs);
    }

    @Override
    public void listenEvent() {
        if (RxUtils.checkSubscribing(subscriptionAddress)) {
            subscriptionAddress.unsubscribe();
        }

        // Every AddressEvent posted on the default RxBus while this subscription lives is handed
        // to the view unchanged.
        subscriptionAddress = RxBus.getDefault().toObservable(AddressEvent.class)
                .subscribe(new RxBusSubscriber<AddressEvent>() {
                    @Override
                    protected void onEvent(AddressEvent addressEvent) {
                        getView().showSelectAddress(addressEvent);
                    }
                });
        addSubscription(subscriptionAddress);
    }

    @Override
    public void stopListenEvent() {
        // Ends the address subscription created by listenEvent.
        subscriptionAddress.unsubscribe();
    }

    @Override
    public void requestPayInfo(int bizType, int bizId, int editionId, String contactName, String contactPhone, String addressId,
                               Integer expressId, Integer memberCouponId, String emailAddress, String invoiceContent) {
        if (RxUtils.checkSubscribing(subsPayInfo)) {
            subsPayInfo.unsubscribe();
        }
        // Submits the order fields to getOrderInfo and passes the resulting OrderInfo to
        // showOrderInfo. expressId and memberCouponId are boxed Integers, so a caller can pass
        // null for them.
        subsPayInfo = OrderApi.getOrderInfo(bizType, bizId, editionId, contactName, contactPhone, addressId, expressId, memberCouponId,
                emailAddress, invoiceContent)
                .doOnSubscribe(() -> {
                    getView().showLoadingView();
                })
                .doOnTerminate(() -> {
                    getView().hideLoadingView(false);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderInfo>() {
                    @Override
                    protected void error(String message, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(message);
                        }
                    }

                    @Override
                    protected void success(OrderInfo data) {
                        getView().showOrderInfo(data);
                    }
                });
        addSubscription(subsPayInfo);
    }

    @Override
    public void requestPayInfoTwo(int orderId, int paytype) {
        if (RxUtils.checkSubscribing(subsPayInfoTwo)) {
            subsPayInfoTwo.unsubscribe();
        }
        subsPayInfoTwo = OrderApi.getPayInfo(orderId, paytype)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PayInfo>() {
                    @Override
                    protected void error(String message, Throwable e) {
                        // Payment-info failures go to showPayInfoFail rather than the generic
                        // error message, so the view can show its failure page.
                        getView().showPayInfoFail(message);
                    }

                    @Override
                    protected void success(PayInfo data) {
                        getView().showPayInfo(data);
                    }
                });
        addSubscription(subsPayInfoTwo);
    }



    @Override
    public void requestExpressList() {
        // The express list is fetched again on each call, and its result is passed to
        // showExpressSelectDialog.
        expressListSubs=OrderApi.getExpressList()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Express>>() {
                    @Override
                    protected void error(String message,Throwable e) {
                        if(isViewAttached()){
                            getView().showErrorMessage(message);
                        }
                    }

                    @Override
                    protected void success(List<Express> data) {
                        getView().showExpressSelectDialog(data);
                    }
                });
        addSubscription(expressListSubs);
    }

    @Override
    public void requestCouponList(int bizType, int bizId, int upGrade) {
        // Coupon loading shows no loading view, and a failure is reported as a toast rather than
        // through showErrorMessage.
        subCoupon = OrderApi.getListMyCoupon(bizType, bizId, upGrade)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MyCouponModel>>() {
                    @Override
                    protected void error(String message, Throwable e) {
                        getView().showToast(message);
                    }

                    @Override
                    protected void success(List<MyCouponModel> data) {
                        getView().showCouponList(data);
                    }
                });

        addSubscription(subCoupon);
    }
}
