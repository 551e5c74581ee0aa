/*
 * Scales every loaded image to the TextView's full content width, so small images are stretched as
 * well as large ones shrunk. For example, 300x200 in a 600 width becomes 600x400.
 */
package com.valrevio.kdtk._backbone.libglide;

import android.content.Context;
import android.widget.TextView;

/**
 * 题组说明中的图片：按 TextView 的内容宽度铺满显示
 */
public class GlideImageGroupGetter extends GlideImageGetter {

    public GlideImageGroupGetter(Context context, TextView textView) {
        super(context, textView);
    }

    @Override
    protected int[] fitSize(int width, int height) {
        int max = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        // width > 0 guards the division. Without a laid-out width, the natural size is kept.
        if (max > 0 && width > 0) {
            return new int[]{max, height * max / width};
        }
        return new int[]{width, height};
    }
}
