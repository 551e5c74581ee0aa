/*
 * Base subscriber for RxBus streams. It passes each item to onEvent and only logs errors.
 */
package com.valrevio.kdtk._backbone.bus;

import android.util.Log;

import rx.Subscriber;

/**
 * RxBus 的订阅者：每个事件交给 onEvent。onEvent 抛出的异常只记录，不会中断总线。
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    private static final String TAG = RxBusSubscriber.class.getSimpleName();

    @Override
    public void onNext(T t) {
        // Catching here keeps a failing handler from turning into onError, so this subscriber
        // stays subscribed for later events.
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e(TAG, "onEvent", e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError", e);
    }

    protected abstract void onEvent(T t);
}
