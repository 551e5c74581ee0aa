/*
 * Wraps text in a SpannableString carrying one style span, converting sp sizes through the display
 * metrics. Also estimates a grid's content height from its adapter.
 */
package com.valrevio.kdtk.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 文字样式(颜色、字号、下划线)与GridView高度计算。
 */
public class SpanUtil {

    /**
     * sp换成像素(四舍五入)。
     */
    public static int sp2px(Context context, float sp) {
        // e.g. 14 sp at a scaled density of 1.5 gives 21 px; a result of 20.5 also rounds to 21.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * start到end的文字染成color(如"#53BFFF")。
     */
    public static SpannableString getForegroundColorSpan(Context context, String text, int start, int end, String color) {
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string.
        return getForegroundColorSpan(context, text, start, end, Color.parseColor(color));
    }

    /**
     * start到end的文字染成color(ARGB)。
     */
    public static SpannableString getForegroundColorSpan(Context context, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within the text or setSpan throws; EXCLUSIVE_EXCLUSIVE leaves
        // text later inserted at either edge unstyled.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * start到end的文字字号设为sp。
     */
    public static SpannableString getSizeSpanSpToPx(Context context, String text, int start, int end, int sp) {
        SpannableString span = new SpannableString(text);
        // AbsoluteSizeSpan is built with pixels here, which is why sp2px runs first.
        span.setSpan(new AbsoluteSizeSpan(sp2px(context, sp)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * start到end的文字加下划线。
     */
    public static SpannableString getUnderLineSpan(Context context, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 按每行第一格的高度算出GridView全部行的高度;没有条目或量不出时返回0。
     */
    public static int getGridViewHeightBasedOnChildren(GridView gridView, int columnCount) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || columnCount <= 0) {
            return 0;
        }
        int count = adapter.getCount();
        int total = 0;
        // Steps by columnCount to visit one item per row; e.g. 7 items in 3 columns measures items
        // 0, 3 and 6, giving 3 rows.
        for (int i = 0; i < count; i += columnCount) {
            View item = adapter.getView(i, null, gridView);
            // Specs of 0 mean UNSPECIFIED, so each item reports its natural height; row spacing
            // and grid padding are not added.
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        return total;
    }
}
