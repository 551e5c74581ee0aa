/*
 * Serves the coupon list page by page over one reusable subscription. A refresh cancels whatever
 * is running and restarts at page 1, while a load-more is skipped if a request is already running.
 * Results accumulate in couponLists.
 */
package com.valrevio.kdtk.main.body.personal.coupon;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.network.OrderApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 保存页码与已取到的全部优惠券，页面每次拿到的都是整张列表
 */
public class CouponPresenter extends BasePresenter<CouponContract.View> implements CouponContract.Presenter {

    private static final int PAGE_SIZE = 20;
    private Subscription subList;
    /**
     * The page of the last request sent; it is rolled back when a load-more fails.
     */
    private int page = 1;
    private final List<MyCouponModel> couponLists = new ArrayList<>();

    @Override
    public void requestMyCouponList(boolean isRefresh, int status) {
        // 刷新时取消正在进行的请求、从第一页开始；加载更多时若有请求在进行则不再发
        if (isRefresh) {
            // Unsubscribing the old request means its results are never added after the new page 1
            // clears the list.
            if (RxUtils.checkSubscribing(subList)) {
                subList.unsubscribe();
            }
            page = 1;
        } else {
            if (RxUtils.checkSubscribing(subList)) {
                return;
            }
            // The page is advanced before the request, for example from 2 to 3. If page 3 fails,
            // error sets it back to 2, so the next load-more asks for page 3 again.
            page++;
        }
        subList = OrderApi.getMyCouponList(status, page, PAGE_SIZE)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MyCouponModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh) {
                            page--;
                        }
                        getView().showToast(msg);
                        getView().updateCollectFail(isRefresh, msg);
                    }

                    @Override
                    protected void success(List<MyCouponModel> data) {
                        // A refresh replaces the list and a load-more appends to it. For example,
                        // 40 items plus a page of 20 gives the view 60 items and a newLoadDataSize
                        // of 20.
                        if (isRefresh) {
                            couponLists.clear();
                        }
                        couponLists.addAll(data);
                        getView().updateMyCouponList(isRefresh, couponLists, data.size());
                    }
                });
        addSubscription(subList);
    }

    @Override
    public void updateAppContent(int type) {
        // 服务器配置的内容（优惠券使用说明），页面用 PdfActivity 打开
        request(UserApi.getAppContent(type)
                .subscribeOn(AndroidSchedulers.mainThread()),
                CouponContract.View::updateAppContent);
    }
}
