/*
 * Debounces typed input on a Looper. Each keyword cancels the pending message and reposts itself
 * 500 ms later, so only the last keyword of a burst reaches the listener, on the Looper's thread.
 * Without a listener the message is dropped.
 */
package com.valrevio.kdtk.main.body.question.set.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 输入搜索：每次输入变化后稍等片刻，没有新的输入才把最后的关键字交给监听者（防抖）
 */
public class OptionSearch extends Handler {

    private static final int MSG_SEARCH = 1;
    /** 停止输入多久后开始搜索（毫秒） */
    private static final long DELAY = 500;

    private IFinishListener listener;

    public OptionSearch(Looper looper) {
        super(looper);
    }

    public void setListener(IFinishListener listener) {
        this.listener = listener;
    }

    /** 新的输入：取消还没发出的上一次，重新计时 */
    public void optionSearch(String keyword) {
        // Removing the pending message first is what discards the earlier keyword.
        removeMessages(MSG_SEARCH);
        sendMessageDelayed(obtainMessage(MSG_SEARCH, keyword), DELAY);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SEARCH && listener != null) {
            listener.getKeyword((String) msg.obj);
        }
    }

    public interface IFinishListener {
        void getKeyword(String keyword);
    }
}
