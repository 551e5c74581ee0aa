/*
 * Fetches the order list with a loading indicator around the request and passes it to
 * showOrderList; a new call cancels an unfinished one.
 */
package com.valrevio.kdtk.main.body.personal.order;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.Order;
import com.valrevio.kdtk.main.network.OrderApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 个人订单列表
 */
public class PersonalOrderPresenter extends BasePresenter<PersonalOrderContract.View> implements PersonalOrderContract.Presenter {

    private Subscription orderListSubs;

    @Override
    public void requestOrderList() {
        // Only one list request stays subscribed, so an older response cannot arrive after a newer
        // one.
        if (RxUtils.checkSubscribing(orderListSubs)) {
            orderListSubs.unsubscribe();
        }
        orderListSubs = request(OrderApi.getOrderList()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> {
                    // The request may end after the view has detached, so the indicator is hidden
                    // only while the view is attached.
                    if (isViewAttached()) {
                        getView().hideLoadingView(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()),
                PersonalOrderContract.View::showOrderList);
    }
}
