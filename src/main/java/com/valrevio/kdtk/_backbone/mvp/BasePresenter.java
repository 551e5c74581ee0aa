/*
 * Base presenter that holds its view between attachView and detachView. Every subscription goes
 * into one CompositeSubscription, which detachView unsubscribes. request subscribes an Observable
 * through ApiSubscriber and calls back only while the view is attached, so responses that arrive
 * after the screen is gone are dropped.
 */
package com.valrevio.kdtk._backbone.mvp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.valrevio.kdtk.core.network.ApiSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action2;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：持有 View，并收集订阅，在 View 解除时一并取消。
 */
public abstract class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {

    private V view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(BaseContract.View view) {
        this.view = (V) view;
        // A CompositeSubscription cannot be reused after unsubscribe, so a presenter attached
        // again gets a new one.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void detachView() {
        // The view is cleared before unsubscribing, so any callback that still runs sees
        // isViewAttached as false.
        view = null;
        subscriptions.unsubscribe();
    }

    /**
     * 解除后为 null，回调里先用 isViewAttached() 判断
     */
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * View 解除时取消；已解除时传入的订阅立即取消
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * View 所在的 Activity：View 本身是 Activity 时即为它，是 Fragment 时为其宿主；未关联时为 null
     */
    @Nullable
    protected Context getActivity() {
        V v = view;
        // Activity is tested before Context because an Activity is also a Context. The last branch
        // covers any other Context used as a view.
        if (v instanceof Activity) {
            return (Activity) v;
        }
        if (v instanceof Fragment) {
            return ((Fragment) v).getActivity();
        }
        if (v instanceof Context) {
            return (Context) v;
        }
        return null;
    }

    /**
     * 订阅这个请求：成功时把数据交给 onData(View, 数据)，失败时提示服务器的消息；View 已解除时都不做。
     * 返回订阅，需要时可在下一次请求前取消它
     */
    protected <T> Subscription request(Observable<T> observable, final Action2<V, T> onData) {
        // The ApiSubscriber turns failures into a message for error and results into success. Both
        // check the view again at delivery time, not at subscribe time.
        Subscription subscription = observable.subscribe(new ApiSubscriber<T>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached()) {
                    getView().showToast(msg);
                }
            }

            @Override
            protected void success(T data) {
                if (isViewAttached()) {
                    onData.call(getView(), data);
                }
            }
        });
        addSubscription(subscription);
        return subscription;
    }
}
