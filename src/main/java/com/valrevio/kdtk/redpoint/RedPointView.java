/*
 * A small centred red badge with white 9 sp text; its text and visibility follow the last count
 * set, and it starts out hidden.
 */
package com.valrevio.kdtk.redpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 红点视图: 有未读时显示(可带数字), 没有时隐藏。
 */
public class RedPointView extends TextView {

    private boolean showNumber = true;

    public RedPointView(Context context) {
        this(context, null);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.shape_v1_red_point);
        setTextColor(0xffffffff);
        setTextSize(9);
        setCount(0);
    }

    /**
     * 是否显示未读数(否则只显示一个点)。
     */
    public void showNumber(boolean showNumber) {
        // Takes effect only on the next setCount; the current text stays until then.
        this.showNumber = showNumber;
    }

    public void setCount(int count) {
        // A zero or negative count clears the text and hides the view. With showNumber false, a
        // positive count shows a badge with no text.
        setText(showNumber && count > 0 ? String.valueOf(count) : "");
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
