/*
 * Draws a ring-shaped progress gauge. A full circle in the track colour is drawn first, then an
 * arc in the progress colour on top of it, starting at the top and sweeping clockwise in
 * proportion to percent. Each setPercent clamps the value and triggers a redraw, which lets an
 * animator drive the gauge through the "percent" property.
 */
package com.valrevio.kdtk.main.widget.magicprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：percent 为 0..1（报告页用 ObjectAnimator 的 "percent" 属性做动画）
 */
public class MagicProgressCircle extends View {

    private float percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // Values outside 0..1 are clamped: 1.4 becomes 1 and -0.2 becomes 0, so the sweep in
        // onDraw never goes past 360 degrees.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side, and the rectangle is inset by one full
        // stroke on each side so the ring is not clipped. For a 120×120 view the stroke is 10 and
        // the ring runs from 10 to 110.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.rgb(0xDD, 0xE3, 0xEC));
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2F, 0x80, 0xED));
        // A start angle of -90 is the top of the circle. A percent of 0.25 sweeps 90 degrees
        // clockwise, to the right-hand side.
        canvas.drawArc(rect, -90, 360 * percent, false, paint);
    }
}
