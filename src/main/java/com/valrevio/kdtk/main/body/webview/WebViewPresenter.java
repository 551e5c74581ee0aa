/*
 * Presenter for the web page screen. Each request method subscribes to one API call and passes
 * either the decoded result or the error message to the attached view. listenEvent forwards
 * WebViewEvent objects posted on the shared RxBus to the view's loadWebView. Every subscription is
 * stored in a field and handed to addSubscription from BasePresenter. Calling listenEvent again
 * replaces the earlier bus subscription. The two VIP requests share one field, so that field holds
 * whichever request was started last.
 */
package com.valrevio.kdtk.main.body.webview;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.PostgraduateDaily;
import com.valrevio.kdtk.main.model.VipContent;
import com.valrevio.kdtk.main.model.event.WebViewEvent;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 和web展示Activity相关的Presenter实现类。
 */

public class WebViewPresenter extends BasePresenter<WebViewContract.View> implements WebViewContract.Presenter {
    /**
     * Bus subscription created by listenEvent. stopListenEvent unsubscribes it but keeps the
     * reference.
     */
    private Subscription rxBusSubs;
    private Subscription subPostgraduate;
    private Subscription subAppContent;
    private Subscription subsVip;

    @Override
    public void listenEvent() {
        // An earlier bus subscription that RxUtils.checkSubscribing accepts is unsubscribed first,
        // so a repeated call does not leave an old subscriber running next to the new one.
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
        rxBusSubs = RxBus.getDefault()
                .toObservable(WebViewEvent.class)
                .subscribe(new RxBusSubscriber<WebViewEvent>() {
                    @Override
                    protected void onEvent(WebViewEvent event) {
                        getView().loadWebView(event);
                    }
                });
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        if (rxBusSubs != null) {
            rxBusSubs.unsubscribe();
        }
    }

    @Override
    public void requestPostgraduate() {
        // subscribeOn places the subscription on the Android main thread. No observeOn is added
        // here, so the thread the callbacks run on depends on the API observable.
        subPostgraduate = QuestionsApi.getPostgraduateDaily().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PostgraduateDaily>() {
            @Override
            protected void error(String msg, Throwable th) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(PostgraduateDaily content) {
               getView().updatePostgraduate(content);
            }
        });
        addSubscription(subPostgraduate);
    }

    @Override
    public void requestLinkUrl(int linkId) {
        // The int received through the contract's requestLinkUrl is used as the link id for
        // UserApi.getAppContent.
        subAppContent = UserApi.getAppContent(linkId).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<AppContent>() {
            @Override
            protected void error(String msg, Throwable th) {
                getView().showErrorMessage(msg);

            }

            @Override
            protected void success(AppContent content) {
                getView().updateLinkUrl(content);
            }
        });
        addSubscription(subAppContent);
    }

    @Override
    public void requestVipInfo() {
        // Both VIP requests pass 2 as the argument and report through updateVipContent. Failures
        // go to showToast instead of the showErrorMessage used by the other requests.
        subsVip = QuestionsApi.getVipContent(2).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<VipContent>() {
            @Override
            protected void error(String msg, Throwable th) {
                getView().showToast(msg);
            }

            @Override
            protected void success(VipContent vipContent) {
                getView().updateVipContent(vipContent);
            }
        });
        addSubscription(subsVip);
    }

    @Override
    public void requestCourseVipInfo() {
        // Overwrites subsVip, so after both VIP requests the field refers only to this later
        // subscription.
        subsVip = CourseApi.getBigVipContent(2).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<VipContent>() {
            @Override
            protected void error(String msg, Throwable th) {
                getView().showToast(msg);
            }

            @Override
            protected void success(VipContent vipContent) {
                getView().updateVipContent(vipContent);
            }
        });
        addSubscription(subsVip);
    }
}
