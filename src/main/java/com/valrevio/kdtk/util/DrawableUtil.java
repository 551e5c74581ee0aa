/*
 * Sets compound icons on text views and builds rounded solid-colour backgrounds, converting dp
 * values to pixels with DensityUtil2.
 */
package com.valrevio.kdtk.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 图形: 输入框左侧的图标, 圆角纯色背景。
 */
public class DrawableUtil {

    /**
     * 在文字左侧放图标(按图标自身大小); drawableId为-1时去掉图标。
     */
    public static void setDrawables(TextView view, int drawableId) {
        setDrawables(view, drawableId, 0);
    }

    /**
     * 在文字的position边放图标: 0左 1上 2右 3下(与setCompoundDrawables的顺序相同);
     * drawableId为-1时去掉四边的图标。
     */
    public static void setDrawables(TextView view, int drawableId, int position) {
        if (drawableId == -1) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        int[] ids = new int[4];
        // Only the chosen side gets the id; the other three stay 0, which clears any icon there.
        // position must be 0-3, or the array write throws.
        ids[position] = drawableId;
        view.setCompoundDrawablesWithIntrinsicBounds(ids[0], ids[1], ids[2], ids[3]);
        view.setCompoundDrawablePadding(DensityUtil2.dipToPixels(view.getResources(), 8));
    }

    /**
     * 圆角(dp)纯色背景, 颜色如"#FFFFFF"。
     */
    public static Drawable getDrawable(Resources resources, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dipToPixels(resources, radiusDp));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "FFFFFF" without the #.
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
