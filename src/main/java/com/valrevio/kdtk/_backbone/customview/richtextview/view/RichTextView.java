/*
 * Adds only the two constructors to com.valrevio.kdtk.ui.RichTextView, so the same view can be
 * used under this package name.
 */
package com.valrevio.kdtk._backbone.customview.richtextview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 com.valrevio.kdtk.ui.RichTextView（题干、选项中的 HTML 与图片），新版页面用这个包名
 */
public class RichTextView extends com.valrevio.kdtk.ui.RichTextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
