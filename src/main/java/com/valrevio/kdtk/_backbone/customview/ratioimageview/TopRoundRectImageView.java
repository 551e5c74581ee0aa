/*
 * An ImageView that clips its own drawing to a rectangle whose top two corners are rounded at 5
 * dp. The clip path is rebuilt on every draw, so it follows size changes.
 */
package com.valrevio.kdtk._backbone.customview.ratioimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上面两个角为圆角（5dp）的 ImageView
 */
public class TopRoundRectImageView extends ImageView {

    private final Path clip = new Path();

    private final float radius;

    public TopRoundRectImageView(Context context) {
        this(context, null);
    }

    public TopRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, density 3 gives a 15 px radius.
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        float r = radius;
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn on the canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
