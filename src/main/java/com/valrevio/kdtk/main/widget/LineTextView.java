/*
 * Holder class that cannot be instantiated. Its nested MTextView hands the given CharSequence
 * unchanged to setText, so callers can pass plain or spanned text.
 */
package com.valrevio.kdtk.main.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 多行文字
 */
public class LineTextView {

    private LineTextView() {
    }

    /**
     * 显示一段（可带图片的）富文本
     */
    public static class MTextView extends AppCompatTextView {

        public MTextView(Context context) {
            super(context);
        }

        public MTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setMText(CharSequence text) {
            setText(text);
        }
    }
}
