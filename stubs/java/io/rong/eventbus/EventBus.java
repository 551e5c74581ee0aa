/*
 * Stand-in for the EventBus bundled in RongCloud IMKit 2.x (io.rong.eventbus.EventBus), which no
 * registry serves. It is EventBus 2 under another package, so the work is handed on to the served
 * de.greenrobot:eventbus:2.4.0: subscribers are found by their public onEvent* methods
 * (onEventMainThread runs on the main thread).
 */
package io.rong.eventbus;

public final class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final de.greenrobot.event.EventBus delegate = new de.greenrobot.event.EventBus();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        delegate.register(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return delegate.isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        delegate.unregister(subscriber);
    }

    public void post(Object event) {
        delegate.post(event);
    }
}
