/*
 * Loads one order's details with a loading indicator around the request and passes the result to
 * updateOrderDetail; only the latest request stays subscribed.
 */
package com.valrevio.kdtk.main.body.personal.order;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.OrderDetail;
import com.valrevio.kdtk.main.network.OrderApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 订单详情
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {

    private Subscription detailSubs;

    @Override
    public void requestOrderDetail(int orderId) {
        // Cancels an earlier, unfinished request so that its response cannot replace the details
        // of a newer order id.
        if (RxUtils.checkSubscribing(detailSubs)) {
            detailSubs.unsubscribe();
        }
        detailSubs = request(OrderApi.getOrderDetail(orderId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> {
                    // Termination can arrive after the view has detached, so hiding the indicator
                    // is skipped in that case.
                    if (isViewAttached()) {
                        getView().hideLoadingView(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()),
                OrderDetailContract.View::updateOrderDetail);
    }
}
