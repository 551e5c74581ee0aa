/*
 * A horizontal row of equal-width tab labels bound to a ViewPager. setViewPager stores the pager,
 * subscribes a page-change listener and builds the tabs. notifyDataSetChanged rebuilds the tabs
 * from the adapter's page titles and must be called again when the adapter's pages change. A page
 * selection updates currentPosition and the tab colours through select(), and onDraw paints a 2dp
 * bar under the current tab. Every pager event is also passed on to the listener set by
 * setOnPageChangeListener.
 */
package com.valrevio.kdtk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.kdtk.util.DensityUtil;

/**
 * ViewPager的标签条: 每页一个标签(取自adapter的getPageTitle), 点标签翻到该页, 当前页的标签
 * 变色并在下面画一条线。翻页事件再转给setOnPageChangeListener设置的监听。
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#2F80ED");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private ViewPager pager;
    /**
     * Read as each event arrives, so it can be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private final Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the indicator bar would never be
        // painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // notifyDataSetChanged reads pager, so it can only run once setViewPager has stored it.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按adapter重新建标签
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: 4 tabs on a 400px strip get 100px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Rebuilding throws away the old tabs' selected state, so the highlight is re-synced with
        // the pager's current page.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for a position past the last tab, for example before any tabs
        // exist, and then no bar is drawn.
        View tab = getChildAt(currentPosition);
        if (tab != null) {
            float height = DensityUtil.dp2px(getResources(), 2);
            // The bar runs from the tab's left edge to its right edge along the strip's bottom;
            // 2dp at density 3 covers the last 6px.
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
