/*
 * A Glide transformation that keeps the image size and rounds only the top two corners. It draws a
 * fully rounded rectangle, then paints the lower half again as a plain rectangle.
 */
package com.valrevio.kdtk._backbone.customview.ratioimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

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
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The radius is capped at half the shorter side; for example, a 100x60 px image with a 40
        // px radius uses 30.
        float r = Math.min(radius, Math.min(width, height) / 2f);
        // Because r is at most half the height, the bottom corner arcs lie inside the lower half,
        // and the next rectangle squares them off.
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // 下半部分画成直角
        canvas.drawRect(0, height / 2f, width, height, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id uses the unrounded float radius, for example the class name followed by 10.0.
        return getClass().getName() + radius;
    }
}
