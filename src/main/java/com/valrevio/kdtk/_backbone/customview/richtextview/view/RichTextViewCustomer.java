/*
 * A TextView that renders an HTML string through Html.fromHtml. setRichText picks the fromHtml
 * overload by platform version.
 */
package com.valrevio.kdtk._backbone.customview.richtextview.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示带 HTML 的题干/解析（含图片的题目用它，纯文字的用普通 TextView）
 */
public class RichTextViewCustomer extends TextView {

    public RichTextViewCustomer(Context context) {
        super(context);
    }

    public RichTextViewCustomer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextViewCustomer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichText(String text) {
        // A null string gives empty text instead of being passed to fromHtml.
        if (text == null) {
            setText("");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(text));
        }
    }
}
