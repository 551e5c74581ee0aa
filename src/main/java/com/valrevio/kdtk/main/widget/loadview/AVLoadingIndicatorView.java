/*
 * Keeps a progress spinner's shown state alongside its visibility: show() sets the state to 1 and
 * makes the view visible, and hide() sets it to 0 and removes the view from layout with GONE. The
 * state only changes through these two methods, so calling setVisibility directly leaves
 * getCurrentState() out of step.
 */
package com.valrevio.kdtk.main.widget.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中指示器：show() 显示并转动，hide() 收起；getCurrentState() 为 0 时没有显示
 */
public class AVLoadingIndicatorView extends ProgressBar {

    private int currentState = 0;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        currentState = 1;
        setVisibility(VISIBLE);
    }

    public void hide() {
        currentState = 0;
        setVisibility(GONE);
    }

    public int getCurrentState() {
        return currentState;
    }
}
