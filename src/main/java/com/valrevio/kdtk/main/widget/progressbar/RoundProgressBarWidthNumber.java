/*
 * Draws a determinate ProgressBar as a ring with its percentage written in the middle. The
 * constructors force a horizontal, non-indeterminate style with a maximum of 100, and onDraw
 * replaces the stock drawing entirely. On each draw it lays out a square ring inside the padding,
 * draws the full track and then the reached arc, and centres the text in the ring.
 */
package com.valrevio.kdtk.main.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆形进度条，中间显示百分比数字（模块列表的完成进度）。
 * Progress runs from 0 to 100 and is set with setProgress.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mReachedColor = Color.parseColor("#1E88E5");
    private final int mUnReachedColor = Color.parseColor("#E0E0E0");
    private final int mTextColor = Color.parseColor("#333333");

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // The plain ProgressBar style is indeterminate only and would drop every setProgress.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        // The percentage text and the sweep in onDraw both divide by getMax(), so this default of
        // 100 keeps progress and percent equal.
        setMax(100);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float ringWidth = 3 * density;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's edge, so subtracting one ring width keeps half a
        // stroke of room on each side. At density 2 in a 48px content area, the ring is 6px, the
        // diameter is 42 and the oval starts 3px inside the padding.
        float diameter = Math.min(w, h) - ringWidth;
        float left = getPaddingLeft() + (w - diameter) / 2f;
        float top = getPaddingTop() + (h - diameter) / 2f;
        mOval.set(left, top, left + diameter, top + diameter);

        // 底圈
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setColor(mUnReachedColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // 已完成的部分，从正上方顺时针
        float sweep = getProgress() * 360f / getMax();
        mPaint.setColor(mReachedColor);
        canvas.drawArc(mOval, -90, sweep, false, mPaint);

        // 中间的百分比
        String text = getProgress() * 100 / getMax() + "%";
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(11 * density);
        float textWidth = mPaint.measureText(text);
        // The ascent is negative and the descent positive, so subtracting half their sum puts the
        // glyphs' vertical middle on the ring's centre.
        float baseline = mOval.centerY() - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText(text, mOval.centerX() - textWidth / 2f, baseline, mPaint);
    }
}
