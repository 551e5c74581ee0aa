/*
 * Holds one unread count and pushes it to a weakly held view whenever the count changes and
 * whenever a view is attached; once the view has been collected, updates are skipped silently.
 */
package com.valrevio.kdtk.redpoint;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 一个红点: 未读数与显示它的视图(未读为0时隐藏)。
 */
public class RedPoint {

    private int count;

    private WeakReference<View> viewRef;

    public void attachView(View view) {
        viewRef = new WeakReference<View>(view);
        refresh();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        refresh();
    }

    private void refresh() {
        View view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return;
        }
        // A RedPointView also shows the number; any other view is only shown or hidden.
        if (view instanceof RedPointView) {
            ((RedPointView) view).setCount(count);
        } else {
            view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
