/*
 * Draws a ProgressBar as a row of vertically centred rounded bars whose heights, in dp, come from
 * viewHeights; progress fills bars from the left in a second colour. onMeasure sizes the view from
 * the bar count, bar width and gap unless a size is exact. It stores the results in
 * viewWidthResult and viewHeightResult, which the drawing code reads to centre each bar. onDraw
 * paints every bar in the background colour, then paints the full progress bars and one partial
 * bar over them.
 */
package com.valrevio.kdtk.main.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;

public class RoundCornerLinesProgressBar extends ProgressBar {
    public static final String TAG = "RoundCornerProgressBar";

    private Paint mBackgroundRectsPaint;
    private Paint mProgressRectsPaint;
    private float mRadius;
    private float mStartOffsetPercent;
    /**
     * Bar width in pixels. The constructor replaces this default with the styled attribute value
     * or 5dp.
     */
    private float viewW = 20.0F;//线段的宽度
    private float itemMargin = 20.0F;//线段之间的margin
    private static final int[] defaultHeights = {150, 200, 250, 300, 250, 200, 150, 100, 150, 200};
    /**
     * Bar heights in dp, converted with UiUtils.dp2px at measure and draw time. The array length
     * sets the number of bars.
     */
    private int[] viewHeights = new int[]{10, 18, 33, 25, 35, 16, 33, 25, 40, 16, 33, 25, 35, 15, 38, 24, 35, 16, 10};
    /**
     * Measured size, written by onMeasure and read by both draw methods for vertical centring.
     */
    int viewWidthResult;
    int viewHeightResult;

    public RoundCornerLinesProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerLinesProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLinesProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within RoundCornerProgressBarAttr: 0 radius, 1 background
        // colour, 2 progress colour, 3 bar width, 4 start offset percent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerProgressBarAttr);
        mBackgroundRectsPaint = new Paint();
        mProgressRectsPaint = new Paint();
        int backgroundColor = typedArray.getColor(1, Color.GRAY);
        int progressColor = typedArray.getColor(2, Color.RED);
        viewW = typedArray.getDimensionPixelSize(3, UiUtils.dp2px(context, 5.0F));
        mRadius = typedArray.getDimension(0, UiUtils.dp2px(context, 15.0F));
        mStartOffsetPercent = typedArray.getFloat(4, 0f);
        typedArray.recycle();
        mBackgroundRectsPaint.setColor(backgroundColor);
        mBackgroundRectsPaint.setStyle(Paint.Style.FILL);
        mBackgroundRectsPaint.setAntiAlias(true);
        mProgressRectsPaint.setColor(progressColor);
        mProgressRectsPaint.setStyle(Paint.Style.FILL);
        mProgressRectsPaint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidthResult = widthSize;
        } else {
            // Width is the sum of bar widths plus one gap between each neighbouring pair: 19 bars
            // of 10px with 20px gaps give 190 + 360 = 550px before padding. Under AT_MOST this is
            // capped at the available width; under UNSPECIFIED it is used as is.
            int contentWidth = 0;

            //计算内容的宽高
            for (int i = 0; i < viewHeights.length; i++) {
                contentWidth += viewW;
                if (i != viewHeights.length - 1) {
                    contentWidth += itemMargin;
                }
            }
            viewWidthResult = contentWidth + paddingWidth;
            if (widthMode == MeasureSpec.AT_MOST) {
                viewWidthResult = Math.min(viewWidthResult, widthSize);
                Log.i(TAG, "viewWidthResult:" + viewWidthResult);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeightResult = heightSize;
        } else {
            // Under UNSPECIFIED the height stays the suggested minimum. The tallest bar plus
            // padding is used only under AT_MOST, capped at the available height.
            viewHeightResult = getSuggestedMinimumHeight();
            int contentHeight = UiUtils.dp2px(getContext(), viewHeights[0]);
            for (int i = 1; i < viewHeights.length; i++) {
                int itemHeight = UiUtils.dp2px(getContext(), viewHeights[i]);
                if (itemHeight > contentHeight) {
                    contentHeight = itemHeight;
                }
            }
            contentHeight += paddingHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                viewHeightResult = Math.min(contentHeight, heightSize);
                Log.i(TAG, "viewHeightResult:" + viewHeightResult);
            }
        }
        setMeasuredDimension(viewWidthResult, viewHeightResult);

    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Background first, so the progress bars paint over it.
        drawRectsBackground(canvas);
        drawRectsProgress(canvas);
        canvas.restore();
    }

    /**
     * Keeps the given array itself. Its length changes the bar count used by both measuring and
     * drawing.
     */
    public void setviewHeights(int[] viewHeights) {
        this.viewHeights = viewHeights;
    }

    private void drawRectsBackground(Canvas canvas) {
        float startPointX = 0;
        for (int i = 0; i < viewHeights.length; i++) {
            // Each bar starts at the left padding plus i times the bar width and gap. Top and
            // bottom centre it in the measured height: a 100px view and a 40px bar span 30 to 70.
            startPointX = getPaddingLeft() + i * (viewW + itemMargin);
            int viewHeight = UiUtils.dp2px(getContext(), viewHeights[i]);
            RectF backgroundRect = new RectF(startPointX, (float) (viewHeightResult - viewHeight) / 2, startPointX + viewW,
                    (float) (viewHeightResult + viewHeight) / 2);
            canvas.drawRoundRect(backgroundRect, mRadius, mRadius, mBackgroundRectsPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void drawRectsProgress(Canvas canvas) {
        // With progress 50 and 19 bars, progressCount is 9.5, progressAdd is 950 / 100 = 9, and
        // lastAdd is 0.5. So nine bars fill fully and bar index 9 fills half its width.
        float progressCount = Math.min(getProgress(), 100) / 100f * viewHeights.length;//descriptor:已填充的线段数（含小数部分）
        int progressAdd = Math.min(getProgress(), 100) * viewHeights.length / 100;//descriptor:完整填充的线段数
        float lastAdd = (progressCount - progressAdd);//descriptor:最后一段不完整线段的填充比例

        // Progress above 100 is counted as 100, so no index passes the end of viewHeights.
        for (int i = 0; i < progressAdd; i++) {
            float startPointX = getPaddingLeft() + i * (viewW + itemMargin);
            int viewHeight = UiUtils.dp2px(getContext(), viewHeights[i]);
            RectF progressRect = new RectF(startPointX, (float) (viewHeightResult - viewHeight) / 2, startPointX + viewW,
                    (float) (viewHeightResult + viewHeight) / 2);
            canvas.drawRoundRect(progressRect, mRadius, mRadius, mProgressRectsPaint);
        }
        // At progress 100, progressAdd equals the bar count, so no partial bar is drawn. At
        // progress 0 this draws a zero-width rectangle at index 0.
        if (hasNext(progressAdd)) {
            // The fraction must lie in [0, 1); any other value stops drawing with an exception.
            if (!(lastAdd >= 0 && lastAdd < 1)) {
                throw new IllegalStateException();
            }
            float startPointXTemp = getPaddingLeft() + progressAdd * (viewW + itemMargin);
            float startPointXLast = startPointXTemp;
            // The partial bar keeps its left edge and grows rightward by lastAdd times the bar
            // width.
            float extraPointX = lastAdd * (viewW);
            startPointXLast += extraPointX;
            int viewHeight = UiUtils.dp2px(getContext(), viewHeights[progressAdd]);
            RectF progressRect = new RectF(startPointXTemp, (float) (viewHeightResult - viewHeight) / 2,
                    startPointXLast, (float) (viewHeightResult + viewHeight) / 2);
            canvas.drawRoundRect(progressRect, mRadius, mRadius, mProgressRectsPaint);
        }
    }

    private boolean hasNext(int scale) {
        return scale < viewHeights.length;
    }
}
