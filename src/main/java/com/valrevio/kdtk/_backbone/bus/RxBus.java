/*
 * Process-wide event bus. post pushes each event into one PublishSubject, and toObservable filters
 * that single stream by class.
 */
package com.valrevio.kdtk._backbone.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：post 发出事件，toObservable 按事件类型订阅。
 * 只有发出时已在订阅的订阅者收到事件。
 */
public final class RxBus {

    private static volatile RxBus defaultInstance;

    /**
     * SerializedSubject lets post be called from several threads without breaking the subject's
     * one-at-a-time onNext rule.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        // This is double-checked locking. The volatile field makes the fully built instance
        // visible to threads that skip the lock.
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 只收到 eventType 类型（含子类）的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
