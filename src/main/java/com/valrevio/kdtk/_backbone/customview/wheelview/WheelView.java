/*
 * A hand-drawn vertical picker. onMeasure sizes it to visibleItems rows of 40 dp. onDraw paints
 * two divider lines around the middle row and the rows around currentItem, shifted by
 * scrollOffset. onTouchEvent turns drags into offset changes and steps currentItem each time the
 * offset passes half a row. currentItem changes only in setCurrentItem, which notifies every
 * registered listener; ArrayWheelAdapter supplies the count and texts.
 */
package com.valrevio.kdtk._backbone.customview.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valrevio.kdtk._backbone.customview.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：上下拖动换当前项，松手后当前项停在中间两条线之间。
 * 当前项每变一次通知一次 OnWheelChangedListener。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    /**
     * This is null until setViewAdapter is called. Until then only the lines are drawn and touches
     * go to View.
     */
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * This is 40 dp in pixels, for example 80 px at density 2.
     */
    private final int itemHeight;

    /**
     * 拖动中当前项离中间的位移（像素，向下为正）
     */
    private float scrollOffset = 0;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        // Setting the current item again clamps it to the new adapter's count; for example, item 7
        // with a 5-item adapter becomes 4 and listeners hear 7 to 4.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // The count is kept at 1 or more, so the measured height is never zero rows.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 越界的下标取最近的一项；有变化时通知监听
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or no items, the index stays as it is, no listener is called and no
        // redraw is requested.
        if (count == 0) {
            return;
        }
        // For example, -3 becomes 0, and 12 with 10 items becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is rows times row height plus padding; for example, 5 rows of 80 px
        // with no padding gives 400 px, which resolveSize then fits to the parent's limit.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so this offset centres the text vertically on y
        // instead of sitting it on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // One extra row is drawn on each side so rows sliding in at the edges show up; for
        // example, 5 visible rows draw currentItem-3 to currentItem+3. The index i can run past
        // either end, and rows whose text is null are skipped.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text == null) {
                continue;
            }
            // For example, with centerY 200, the next row after the current one, a row height of
            // 80 and an offset of 10, y is 290.
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            textPaint.setColor(i == currentItem ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            canvas.drawText(text.toString(), centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // This keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半项就换当前项；两头拖不动
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At the first or last item the loops stop, so the offset is capped at half a row
                // and the text cannot be dragged further.
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the offset resets at once, so the current item snaps to the middle
                // with no animation.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
