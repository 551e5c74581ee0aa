package com.valrevio.kdtk._backbone.customview.ratioimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片变换：只把上面两个角按 radiusDp（dp）切圆角（卡片顶部的封面图）。
 */
public class RoundTopDoubleCornersTransformation extends BitmapTransformation {

    private final float radius;

    public RoundTopDoubleCornersTransformation(Context context, int radiusDp) {
        super(context);
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return GlideRoundTransform.roundCorners(pool, toTransform, radius, false);
    }

    @Override
    public String getId() {
        return getClass().getName() + radius;
    }
}
