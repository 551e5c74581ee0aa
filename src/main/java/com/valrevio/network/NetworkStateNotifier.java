/*
 * Keeps one process-wide network state and broadcasts it. notifyNetworkChanged stores the value,
 * then calls every registered listener synchronously on the caller's thread; getNetworkState
 * returns the latest value, or -1 before any publish. PauseResumeHandler registers itself when
 * constructed and turns each state into a pause or resume call on its activity's UI thread.
 */
package com.valrevio.network;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态广播: AppService发布状态(0 无网络, 1 移动网络, 2 WiFi, 3 其他), 注册的监听者收到变化。
 */
public class NetworkStateNotifier {

    public static final int STATE_NONE = 0;
    public static final int STATE_MOBILE = 1;
    public static final int STATE_WIFI = 2;
    public static final int STATE_OTHER = 3;

    public interface OnNetworkChangedListener {
        void onNetworkChanged(int state);
    }

    private static NetworkStateNotifier instance;

    /** 还没有发布过时为-1 */
    private volatile int networkState = -1;

    /**
     * Copy-on-write lets notifyNetworkChanged keep iterating while a listener removes itself
     * inside its callback, as PauseResumeHandler does, without a ConcurrentModificationException.
     */
    private final List<OnNetworkChangedListener> listeners = new CopyOnWriteArrayList<OnNetworkChangedListener>();

    public static synchronized NetworkStateNotifier getInstance() {
        if (instance == null) {
            instance = new NetworkStateNotifier();
        }
        return instance;
    }

    public int getNetworkState() {
        return networkState;
    }

    public void addListener(OnNetworkChangedListener listener) {
        // Repeats are detected with equals, so registering the same listener twice still delivers
        // each state to it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnNetworkChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * 记下新状态并通知全部监听者(每次发布都通知, 即使状态没变)。
     */
    public void notifyNetworkChanged(int state) {
        // The state is stored before listeners are notified, so a listener that calls
        // getNetworkState sees the new value.
        networkState = state;
        for (OnNetworkChangedListener listener : listeners) {
            listener.onNetworkChanged(state);
        }
    }

    /**
     * 随网络暂停和恢复播放: 创建时即注册; 无网络或移动网络时暂停, WiFi或其他网络时恢复,
     * 在宿主Activity的主线程执行; 宿主Activity结束后自动注销。
     */
    public static abstract class PauseResumeHandler implements OnNetworkChangedListener {

        public PauseResumeHandler() {
            getInstance().addListener(this);
        }

        protected abstract void suspendPlayback();

        protected abstract void resumePlayback();

        protected abstract Activity getHostActivity();

        @Override
        public void onNetworkChanged(final int state) {
            Activity host = getHostActivity();
            // A missing or finishing host unregisters the handler, so it stops hearing states
            // after its activity ends. The removal only happens when the next state is published.
            if (host == null || host.isFinishing()) {
                getInstance().removeListener(this);
                return;
            }
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_NONE || state == STATE_MOBILE) {
                        suspendPlayback();
                    } else {
                        resumePlayback();
                    }
                }
            });
        }
    }
}
